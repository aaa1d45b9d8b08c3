/*
 * Converts request text to Long through NumberConverter's locale-aware whole-string parse,
 * formatting with the inherited locale number format.
 */
package com.jalvono.mlwf.markup.impl.model.convert;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

public class LongConverter<S extends Session<S>> extends NumberConverter<S, Long> {
    private static final long serialVersionUID = -2254380117718987782L;

    @Override
    public Class<Long> getType() {
        return Long.class;
    }

    @Override
    public Long toObject(HttpServletRequestWrapper<S> request, String value) {
        final Number ret = parse (request, value);
        // longValue drops any fraction, so "2.7" yields 2.
        return (ret == null) ? null : ret.longValue();
    }
}
