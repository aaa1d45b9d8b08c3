/*
 * Serializable source of a Resource chosen per request; implementations may return a fixed one or
 * create a new one.
 */
package com.jalvono.mlwf.provider;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.resource.Resource;

import java.io.Serializable;

public interface IResourceProvider<S extends Session<S>> extends Serializable {

    public Resource<S> getResource(HttpServletRequestWrapper<S> request);
}
