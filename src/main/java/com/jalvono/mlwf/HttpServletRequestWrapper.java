package com.jalvono.mlwf;

import com.jalvono.mlwf.action.IResponseAction;
import com.jalvono.mlwf.action.ResourceProviderResponseAction;
import com.jalvono.mlwf.provider.IResourceProvider;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * The servlet request together with the application that serves it and the user's session.
 */
public class HttpServletRequestWrapper<S extends Session<S>> {

    private final HttpServletRequest request;
    private final DynamicMarkupApplication<S> application;
    private final S session;

    public HttpServletRequestWrapper(HttpServletRequest request, DynamicMarkupApplication<S> application, S session) {
        this.request = request;
        this.application = application;
        this.session = session;
    }

    public final S getSession() {
        return session;
    }

    public final DynamicMarkupApplication<S> getApplication() {
        return application;
    }

    /**
     * @return the URL path whose request runs the action
     */
    public final String registerURL(IResponseAction<S> action) {
        // The action is its own target, so registering the same action object again returns the
        // same URL.
        return session.registerURL(application.getUrlPrefix(), action, action);
    }

    /**
     * @return the URL path whose request renders the provider's resource
     */
    public final String registerURL(IResourceProvider<S> resourceProvider) {
        // Keyed by the provider, so one provider keeps one URL; when it has one, the new wrapping
        // action is dropped.
        return session.registerURL(application.getUrlPrefix(), resourceProvider,
                new ResourceProviderResponseAction<S>(resourceProvider));
    }

    /**
     * Drops a registered URL; null or an unknown URL is ignored.
     */
    public final void removeUrl(String url) {
        if (url != null) {
            session.removeUrl(url);
        }
    }

    /**
     * @return the request path without the query, in the form registerURL hands out
     */
    public final String getFullPath() {
        // getRequestURI holds the context path, leaves out the query and is not decoded; it is
        // matched against registered URLs as it is.
        return request.getRequestURI();
    }

    public final String getParameter(String name) {
        return request.getParameter(name);
    }

    @SuppressWarnings("unchecked")
    public final Map<String, String[]> getParameterMap() {
        // The servlet API's map is raw; its values are arrays of strings.
        return request.getParameterMap();
    }

    public final String getServletPath() {
        return request.getServletPath();
    }

    public final String getPathInfo() {
        return request.getPathInfo();
    }
}
