/*
 * Registered by HttpServletRequestWrapper.registerURL for a resource provider. When its URL is
 * requested, service runs action, recognizes this type and renders the provider's current
 * resource. Subclasses override action for work that must come before rendering.
 */
package com.jalvono.mlwf.action;

import com.jalvono.mlwf.DynamicMarkupApplication;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.provider.IResourceProvider;

/**
 * Action whose request is answered with the provider's resource, rendered after {@link #action}.
 */
public class ResourceProviderResponseAction<S extends Session<S>> implements IResponseAction<S> {

    private static final long serialVersionUID = 1L;
    /**
     * In seconds; Session multiplies by 1000, so the URL lapses after ten idle minutes.
     */
    private static final long DEFAULT_MAX_IDLE_TIME = 600L;
    private final IResourceProvider<S> resourceProvider;

    public ResourceProviderResponseAction(IResourceProvider<S> resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    /**
     * Runs before the resource is rendered; does nothing here.
     */
    @Override
    public void action(HttpServletRequestWrapper<S> request, HttpServletResponseWrapper response) {
    }

    @Override
    public long getMaxIdleTime() {
        return DEFAULT_MAX_IDLE_TIME;
    }

    public final IResourceProvider<S> getResourceProvider() {
        return resourceProvider;
    }

    @SuppressWarnings("unchecked")
    public final DynamicMarkupApplication<S> getApplication() {
        // Reads the thread-bound application, so it returns null outside a request run by service.
        return DynamicMarkupApplication.get();
    }
}
