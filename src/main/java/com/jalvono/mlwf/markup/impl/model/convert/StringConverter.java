/*
 * Passes strings through unchanged in both directions, except that toString turns null into an
 * empty string, so a null value written out and read back returns as "".
 */
package com.jalvono.mlwf.markup.impl.model.convert;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

public class StringConverter<S extends Session<S>> implements IConverter<S, String>{
    private static final long serialVersionUID = 1460079313900340550L;

    @Override
    public Class<String> getType() {
        return String.class;
    }

    @Override
    public final String toObject(HttpServletRequestWrapper<S> request, String value) {
        // A null input stays null.
        return value;
    }

    @Override
    public final String toString(HttpServletRequestWrapper<S> request, String object) {
        return (object == null) ? "" : object;
    }
}
