package com.jalvono.mlwf.markup.impl.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.util.IOUtils;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Object model that read resources as string.
 * 
 * @param <S> The type of the session object that is associated to the request and response object at runtime.
 */
public class StaticResourceModel<S extends Session<S>> implements IObjectModel<S, String> {

    private static final long serialVersionUID = -7794883301652041921L;
    private final URL resourceUrl;

    /**
     * Returns a String object model for the given resource.
     *
     * @param packageClass The {@code Class} we want the package reference to be contributed.
     * @param relativePath The relative classpath (from the given package) to the resource.
     */
    public StaticResourceModel(Class packageClass, String relativePath) {
        // For a class in package a.b and path x.txt this yields a/b/x.txt.
        this(packageClass.getPackage().getName().replace('.', '/') + "/" + relativePath);
    }

    /**
     * Returns a String object model for the given resource.
     *
     * @param resourcePath The classpath to the resource.
     */
    public StaticResourceModel(String resourcePath) {
        // If the context class loader finds nothing, the URL is null and reading it later fails.
        this(Thread.currentThread().getContextClassLoader().getResource(resourcePath));
    }

    public StaticResourceModel(URL resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    @Override
    public String getObject(HttpServletRequestWrapper<S> requestWrapper) {
        String ret = null;
        try {
            // The resource is read again on every call; nothing is cached.
            ret = IOUtils.streamToString(resourceUrl.openStream());
        } catch (IOException e) {
            Logger.getLogger(StaticResourceModel.class.getName()).log(Level.SEVERE,
                    "Error loading resource", e);
        }
        return ret;
    }

}
