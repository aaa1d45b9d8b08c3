/*
 * Parses request text into a Boolean by matching it, lower-cased, against two fixed word lists,
 * and writes a Boolean back as its plain text. Null and empty input both give false, and text
 * found in neither list raises ConverterException.
 */
package com.jalvono.mlwf.markup.impl.model.convert;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

public class BooleanConverter<S extends Session<S>> implements IConverter<S, Boolean> {
    private static final long serialVersionUID = -7747835880762319449L;
    /**
     * Accepted spellings for true; matching is exact after lower-casing, so "YES" matches but "
     * yes" with a leading space does not.
     */
    private static final String[] TRUE_STRINGS = new String[]{
        "true", "yes", "y", "on", "1" 
    };
    private static final String[] FALSE_STRINGS = new String[]{
        "false", "no", "n", "off", "0" 
    };

    @Override
    public Class<Boolean> getType() {
        return Boolean.class;
    }

    @Override
    public Boolean toObject(HttpServletRequestWrapper<S> request, String value) {
        if (value != null) {
            // Checked before the lists so an empty field means false instead of an error.
            if (value.isEmpty()) return Boolean.FALSE;
            value = value.toLowerCase();
            for (final String trueString : BooleanConverter.TRUE_STRINGS) {
                if (trueString.equals(value)) {
                    return Boolean.TRUE;
                }
            }
            for (final String falseString : BooleanConverter.FALSE_STRINGS) {
                if (falseString.equals(value)) {
                    return Boolean.FALSE;
                }
            }
            throw new ConverterException("Boolean value '" + value + "' not recognized");
        }
        return false;
    }

    @Override
    public String toString(HttpServletRequestWrapper<S> request, Boolean object) {
        // Unlike the other converters, null gives null, not an empty string.
        return (object == null) ? null : object.toString();
    }
}
