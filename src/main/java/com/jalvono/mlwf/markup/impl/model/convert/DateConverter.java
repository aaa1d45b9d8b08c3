/*
 * Converts between request text and Date with a medium-style date format built for the session's
 * locale on each call. Subclasses change the style by overriding getDateFormat, which both
 * directions use.
 */
package com.jalvono.mlwf.markup.impl.model.convert;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class DateConverter<S extends Session<S>> implements IConverter<S, Date> {
    private static final long serialVersionUID = 2659009910600174415L;

    @Override
    public Class<Date> getType() {
        return Date.class;
    }

    @Override
    public final Date toObject(HttpServletRequestWrapper<S> request, String value) {
        try {
            // DateFormat.parse(String) need not consume the whole string, so trailing text after a
            // valid date is ignored rather than rejected; ParseException is rewrapped as
            // ConverterException.
            return getDateFormat(request).parse(value);
        } catch (final ParseException e) {
            throw new ConverterException("Error parsing date '" + value + "'", e);
        }
    }

    @Override
    public final String toString(HttpServletRequestWrapper<S> request, Date object) {
        // Null formats as an empty string, as NumberConverter does.
        return (object == null) ? "" : getDateFormat(request).format(object);
    }

    /**
     * @return The date format to be used
     */
    protected DateFormat getDateFormat(HttpServletRequestWrapper<S> request) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, request.getSession().getLocale());
    }
}
