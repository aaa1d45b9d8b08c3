package com.jalvono.mlwf.markup.impl.jqgrid.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.impl.model.convert.IConverter;

/**
 * A column with no header, the default width, the application's converter and nothing to do
 * before loading.
 */
public abstract class ColumnAdapter<S extends Session<S>, T, R> implements IColumn<S, T, R> {

    private static final long serialVersionUID = 1L;

    @Override
    public IObjectModel<S, String> getHeaderModel() {
        // Null means no header, as IColumn allows. PropertyColumn overrides this with its model.
        return null;
    }

    @Override
    public Integer getWidth() {
        return null;
    }

    @Override
    public IConverter<S, T> getConverter(HttpServletRequestWrapper<S> request) {
        // Null makes the application's converter be used.
        return null;
    }

    @Override
    public void onBeforeDataLoad(HttpServletRequestWrapper<S> request) {
    }
}
