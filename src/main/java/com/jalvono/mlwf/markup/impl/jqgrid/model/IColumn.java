package com.jalvono.mlwf.markup.impl.jqgrid.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.impl.model.convert.IConverter;

import java.io.Serializable;

/**
 * A grid column: the value of type T it shows for each row of type R.
 */
public interface IColumn<S extends Session<S>, T, R> extends Serializable {

    /** @return the column's name in the grid, also the sort index the grid sends */
    String getId();

    /** @return the header text, or null for none */
    IObjectModel<S, String> getHeaderModel();

    /** @return the width, or null for the grid's default */
    Integer getWidth();

    /**
     * Called for each row shown. PropertyColumn answers null when the property can't be read, so
     * null may mean unset or unreadable.
     */
    T getValue(HttpServletRequestWrapper<S> request, R row);

    /** @return the converter of the values, or null to use the application's */
    IConverter<S, T> getConverter(HttpServletRequestWrapper<S> request);

    /** Called before the rows of a page are read. */
    void onBeforeDataLoad(HttpServletRequestWrapper<S> request);
}
