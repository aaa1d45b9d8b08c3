/*
 * Base for numeric converters: parse reads request text with a locale number format and rejects
 * unconsumed trailing text, and toString writes with the same format. Subclasses fix the target
 * type and may replace getNumberFormat.
 */
package com.jalvono.mlwf.markup.impl.model.convert;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

import java.text.NumberFormat;
import java.text.ParsePosition;

public abstract class NumberConverter<S extends Session<S>, N extends Number> implements IConverter<S, N>{
    private static final long serialVersionUID = -4531188105525231421L;

    @Override
    public String toString(final HttpServletRequestWrapper<S> request, final N number){
        return (number == null) ? "" : getNumberFormat(request).format(number);
    }
    
    protected final Number parse(final HttpServletRequestWrapper<S> request, final String value) {
        final NumberFormat numberFormat = getNumberFormat(request);
        final ParsePosition pp = new ParsePosition(0);
        final Number ret = numberFormat.parse(value, pp);
        // The whole string must be consumed: "12abc" stops at index 2, not 5, and fails; an empty
        // string stops at 0, which equals its length, so it returns null instead of failing.
        if (pp.getIndex() != value.length()) {
            throw new ConverterException("Error parsing number '" + value + "'");
        }
        return ret;
    }
    
    protected NumberFormat getNumberFormat(final HttpServletRequestWrapper<S> request) {
        return NumberFormat.getNumberInstance(request.getSession().getLocale());
    }
}
