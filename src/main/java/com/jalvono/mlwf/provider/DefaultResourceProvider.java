/*
 * Provider that returns the same Resource, fixed at construction, for every request and ignores
 * the request itself.
 */
package com.jalvono.mlwf.provider;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.resource.Resource;

public class DefaultResourceProvider<S extends Session<S>> implements IResourceProvider<S> {

    private static final long serialVersionUID = 7488898375319299580L;
    private final Resource<S> resource;

    public DefaultResourceProvider(Resource<S> resource) {
        this.resource = resource;
    }

    @Override
    public Resource<S> getResource(HttpServletRequestWrapper<S> request) {
        return this.resource;
    }
}
