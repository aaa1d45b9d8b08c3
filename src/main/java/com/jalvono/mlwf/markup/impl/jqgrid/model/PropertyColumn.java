/*
 * Shows, for each row, a bean property read through commons-beanutils; the property name is also
 * the column id, and so the sort index the grid sends back. The header model and value type are
 * fixed at construction. The width is optional and set fluently. The converter is looked up in the
 * application by the value type.
 */
package com.jalvono.mlwf.markup.impl.jqgrid.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.impl.model.convert.IConverter;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * A column showing a bean property of each row; the property name is the column's id.
 */
public class PropertyColumn<S extends Session<S>, T, R> extends ColumnAdapter<S, T, R> {

    private static final long serialVersionUID = 1L;
    private final Class<T> type;
    private final IObjectModel<S, String> headerModel;
    private final String valueProperty;
    private Integer width;

    public PropertyColumn(Class<T> type, IObjectModel<S, String> headerModel, String valueProperty) {
        this.type = type;
        this.headerModel = headerModel;
        this.valueProperty = valueProperty;
    }

    @Override
    public String getId() {
        return valueProperty;
    }

    @Override
    public IObjectModel<S, String> getHeaderModel() {
        return headerModel;
    }

    @Override
    public Integer getWidth() {
        return width;
    }

    /**
     * Returns this so the call can chain onto the constructor; null restores the grid's default
     * width.
     */
    public PropertyColumn<S, T, R> setWidth(Integer width) {
        this.width = width;
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getValue(HttpServletRequestWrapper<S> request, R row) {
        try {
            // PropertyUtils also accepts nested expressions such as "address.city". The cast is
            // unchecked, so a property of another type fails only where the value is later used.
            return (T) PropertyUtils.getProperty(row, valueProperty);
        } catch (Exception e) {
            // Any failure, such as a missing property or a null row, is logged and yields a null
            // cell instead of failing the whole page.
            Logger.getLogger(PropertyColumn.class.getName()).log(Level.SEVERE, "Error getting property", e);
            return null;
        }
    }

    /**
     * @return the application's converter for the column's type
     */
    @Override
    public IConverter<S, T> getConverter(HttpServletRequestWrapper<S> request) {
        return request.getApplication().getConverter(type);
    }

    public final String getValueProperty() {
        return valueProperty;
    }
}
