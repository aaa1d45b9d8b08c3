package com.jalvono.mlwf.markup.impl.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

/**
 * Object model that allows to get some static object.
 *
 * @param <S> The type of the session object that is associated to the request and response object at runtime.
 * @param <T> The type of the object to return.
 */
public class StaticModel<S extends Session<S>, T> implements IObjectModel<S, T> {

    private static final long serialVersionUID = -112700341022844911L;
    private final T object;

    public StaticModel(T object) {
        this.object = object;
    }

    @Override
    public T getObject(HttpServletRequestWrapper<S> requestWrapper) {
        // The same instance is returned for every request, whatever the request holds.
        return object;
    }
}
