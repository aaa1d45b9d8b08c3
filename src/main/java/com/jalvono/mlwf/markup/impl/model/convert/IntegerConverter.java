/*
 * Converts request text to Integer through NumberConverter's locale-aware whole-string parse; a
 * null parse result stays null.
 */
package com.jalvono.mlwf.markup.impl.model.convert;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

public class IntegerConverter<S extends Session<S>> extends NumberConverter<S, Integer> {
    private static final long serialVersionUID = 3563540649250900508L;

    @Override
    public Class<Integer> getType() {
        return Integer.class;
    }

    @Override
    public Integer toObject(HttpServletRequestWrapper<S> request, String value) {
        final Number ret = parse (request, value);
        // intValue drops any fraction, so "2.7" yields 2.
        return (ret == null) ? null : ret.intValue();
    }
}
