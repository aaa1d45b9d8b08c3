package com.jalvono.mlwf.markup.impl.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

import java.io.Serializable;

/**
 * An object model allows to get an object from the request.
 * 
 * @param <S> The type of the session object that is associated to the request and response object at runtime.
 * @param <T> The type of the object to return.
 * @see PropertyModel
 */
public interface IObjectModel<S extends Session<S>, T> extends Serializable {

    /**
     * Gets an object using the given request context.
     *
     * @param requestWrapper The request wrapper to be used.
     * @return The object obtained from the request context.
     */
    T getObject(HttpServletRequestWrapper<S> requestWrapper);
}
