/*
 * Converts request text to Double through NumberConverter, using the locale number format narrowed
 * to two fixed fraction digits.
 */
package com.jalvono.mlwf.markup.impl.model.convert;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DoubleConverter<S extends Session<S>> extends NumberConverter<S, Double> {
    private static final long serialVersionUID = 5679921097319233754L;

    @Override
    public Class<Double> getType() {
        return Double.class;
    }

    @Override
    public Double toObject(HttpServletRequestWrapper<S> request, String value) {
        final Number ret = parse(request, value);
        return (ret == null) ? null : ret.doubleValue();
    }

    @Override
    protected NumberFormat getNumberFormat(HttpServletRequestWrapper<S> request) {
        final DecimalFormat decimalFormat = (DecimalFormat) super.getNumberFormat(request);
        // The pattern gives grouping and exactly two decimals when formatting, e.g. 1234.5 becomes
        // "1,234.50" with English symbols; since parse also calls this method, input is read with
        // the same pattern.
        decimalFormat.applyPattern("#,##0.00");
        return decimalFormat;
    }
}
