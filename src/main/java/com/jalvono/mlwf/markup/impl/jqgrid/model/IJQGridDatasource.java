package com.jalvono.mlwf.markup.impl.jqgrid.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.impl.jqgrid.JQGridXMLResource;

import java.io.Serializable;
import java.util.List;

/**
 * Rows of a grid, a page at a time.
 *
 * @param <S> Container session class type
 * @param <R> Row class
 */
public interface IJQGridDatasource<S extends Session<S>, R> extends Serializable {

    /** @return the number of rows, or null when unknown */
    Long getRowCount(HttpServletRequestWrapper<S> request, int currentPage, int rowsPerPage);

    /** @return the number of pages, or null when unknown */
    Integer getPageCount(HttpServletRequestWrapper<S> request, int currentPage, int rowsPerPage);

    /**
     * @param currentPage starting at 1
     * @param sortColumn null for the default order
     * @param sortOrder null when the grid asks for none
     */
    List<R> getRows(HttpServletRequestWrapper<S> request, int currentPage, int rowsPerPage,
            IColumn<S, ?, R> sortColumn, JQGridXMLResource.SortOrder sortOrder);

    /** @return the row's id, from which {@link #getRowFromId} finds it again */
    String getRowId(R row);

    /**
     * The inverse of getRowId. The id the grid sends back on a double click must lead to the same
     * row, or listeners get another row or none.
     */
    R getRowFromId(String id);
}
