package com.jalvono.mlwf.action;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.Session;

import java.io.IOException;
import java.io.Serializable;

/**
 * What a registered URL runs when it is requested.
 */
public interface IResponseAction<S extends Session<S>> extends Serializable {

    /**
     * Runs before anything is rendered for the URL and may write the response itself.
     */
    void action(HttpServletRequestWrapper<S> request, HttpServletResponseWrapper response) throws IOException;

    /**
     * @return seconds after which the URL is dropped when nobody requests it
     */
    long getMaxIdleTime();
}
