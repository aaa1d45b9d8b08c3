package com.jalvono.mlwf.resource;

import com.jalvono.mlwf.DynamicMarkupApplication;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.Session;

import java.io.IOException;
import java.io.Serializable;

/**
 * Represents a resource that is to be served in response to a client request.
 *
 * @param <S> Type of custom session object
 * @see AjaxXMLResource
 * @see StaticResource
 * @see PackageResource
 */
public abstract class Resource<S extends Session<S>> implements Serializable {

    private static final long serialVersionUID = 348360780353342422L;

    /**
     * Return the mime type of the Resource managed by this object. The value is
     * used to init the headers of the resource request.
     *
     * @param request the current request object
     *
     * @return The mime type
     */
    public abstract String getMimeType(HttpServletRequestWrapper<S> request);

    /**
     * The main method of the resource. It must render the result to the
     * HttpServletResponseWrapper output stream
     *
     * @param request the current request object
     * @param response the current response object
     * @throws IOException
     */
    public abstract void render(HttpServletRequestWrapper<S> request,
            HttpServletResponseWrapper response)
            throws IOException;

    /**
     * Resolves the application through the static accessor on every call, so it is the one current
     * for the calling context.
     */
    public final DynamicMarkupApplication<S> getApplication() {
        return DynamicMarkupApplication.get();
    }
}
