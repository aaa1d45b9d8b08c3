package com.jalvono.mlwf.resource;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Serves a resource from an URL
 *
 * @param <S> Type of custom session object
 */
public abstract class URLResource<S extends Session<S>> extends Resource<S> {

    private static final long serialVersionUID = -7296194248388816756L;

    protected abstract URL getResource(HttpServletRequestWrapper<S> request,
            HttpServletResponseWrapper response);

    @Override
    public final void render(HttpServletRequestWrapper<S> request,
            HttpServletResponseWrapper response) {
        // Status starts at 404 and is raised to 200 only when a resource is found, so a null
        // lookup or an early exception leaves 404.
        response.setStatus(404);
        try {
            URL resource = getResource(request, response);
            if (resource != null) {
                response.setStatus(200);
                InputStream input = resource.openStream();
                OutputStream output = response.getOutputStream();
                // The input is closed even when the copy fails; the output stream is left to the
                // response.
                try {
                    IOUtils.copy(input, output);
                } finally {
                    input.close();
                }
            }
        } catch (MalformedURLException notFound) {
            // errors are ignored
        } catch (IOException exception) {
            // errors are ignored
        }
    }
}
