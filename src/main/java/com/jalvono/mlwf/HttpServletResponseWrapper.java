package com.jalvono.mlwf;

import javax.servlet.http.HttpServletResponse;

/**
 * The servlet response handed to actions and resources.
 */
public class HttpServletResponseWrapper extends javax.servlet.http.HttpServletResponseWrapper {

    /**
     * Every call is passed on to the wrapped response.
     */
    public HttpServletResponseWrapper(HttpServletResponse response) {
        super(response);
    }
}
