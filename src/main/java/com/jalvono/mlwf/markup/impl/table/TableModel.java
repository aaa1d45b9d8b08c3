/*
 * Abstract table content that renders itself as inner HTML: subclasses supply the column and row
 * counts, the header containers and the cell containers, and getInnerHTML asks each one for its
 * markup in row-major order.
 */
package com.jalvono.mlwf.markup.impl.table;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.MarkupContainer;
import com.jalvono.mlwf.markup.model.IMarkupContainerModel;

public abstract class TableModel<S extends Session<S>> implements IMarkupContainerModel<S> {

    private static final long serialVersionUID = 1L;

    public abstract int getColumnCount();

    public abstract long getRowCount();

    public abstract MarkupContainer<S> getColumnHeader(int column);

    public abstract MarkupContainer<S> getCell(long row, int column);

    /**
     * Builds a thead of th headers, then a tbody with one tr per row; with 2 columns and 1 row
     * that gives two th, one tr and two td, while zero rows leaves an empty tbody.
     */
    @Override
    public String getInnerHTML(HttpServletRequestWrapper<S> request) {
        StringBuilder html = new StringBuilder();
        html.append("<thead>");
        for (int col = 0; col < getColumnCount(); col++) {
            html.append("<th>");
            html.append(getColumnHeader(col).getMarkup(request));
            html.append("</th>");
        }
        html.append("</thead>");
        html.append("<tbody>");
        for (long row = 0; row < getRowCount(); row++) {
            html.append("<tr>");
            for (int col = 0; col < getColumnCount(); col++) {
                html.append("<td>");
                html.append(getCell(row, col).getMarkup(request));
                html.append("</td>");
            }
            html.append("</tr>");
        }
        html.append("</tbody>");
        return html.toString();
    }
}
