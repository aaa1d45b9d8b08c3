package com.jalvono.mlwf.markup.impl.model.convert;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

import java.io.Serializable;

/**
 * Two-way conversion between request text and typed values; implementations must be serializable
 * and may depend on the request, for example its session locale.
 */
public interface IConverter<S extends Session<S>, T> extends Serializable{
    
    /**
     * @return The object type
     */
    Class<T> getType();
    
    /**
     * Converts a String representation of a value into an object
     * @param request
     * @param value String representation of the object
     * @return An object of type <code>T</code>
     */
    T toObject (final HttpServletRequestWrapper<S> request, final String value);
    
    /**
     * Converts an object into a String representation of the object argument
     * @param request
     * @param object
     * @return String representation of the object
     */
    String toString (final HttpServletRequestWrapper<S> request, final T object);
}
