package com.jalvono.mlwf.resource;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Html;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A page answered as an HTML document.
 */
public abstract class WebPage<S extends Session<S>> extends Resource<S> {

    private static final long serialVersionUID = 1L;

    public abstract Html<S> getHtml(HttpServletRequestWrapper<S> request, HttpServletResponseWrapper response);

    @Override
    public String getMimeType(HttpServletRequestWrapper<S> request) {
        return "text/html; charset=UTF-8";
    }

    /**
     * Writes the whole document, whose head is then up to date in the browser; a library needed by
     * a container added while the body renders marks the head changed again.
     */
    @Override
    public void render(HttpServletRequestWrapper<S> request, HttpServletResponseWrapper response) throws IOException {
        final Html<S> html = getHtml(request, response);
        final OutputStream out = response.getOutputStream();
        // The doctype is written first, as UTF-8 bytes, matching the charset of getMimeType.
        out.write("<!DOCTYPE html>".getBytes("UTF-8"));
        // Called before rendering, not after. A library added by a container during renderMarkup
        // marks the head changed again, and that mark must survive.
        html.headRefreshed();
        html.renderMarkup(request, out);
    }
}
