/*
 * A Table whose model is a TableModel, supplied at construction and handed to the superclass;
 * getModel narrows the superclass's model back to that type.
 */
package com.jalvono.mlwf.markup.impl.table;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.html.Table;

public class DefaultTable<S extends Session<S>> extends Table<S> {

    private static final long serialVersionUID = 1L;

    public DefaultTable(Html<S> document, TableModel<S> tableModel) {
        super(document, tableModel);
    }

    @Override
    public final synchronized TableModel<S> getModel() {
        return (TableModel<S>) super.getModel();
    }
}
