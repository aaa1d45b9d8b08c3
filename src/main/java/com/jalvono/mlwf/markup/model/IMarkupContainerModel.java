/*
 * Serializable contract for a markup element model: an id, visibility, and an attribute string and
 * inner HTML that depend on the request; setMarkupId returns a model.
 */
package com.jalvono.mlwf.markup.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

import java.io.Serializable;

public interface IMarkupContainerModel<S extends Session<S>> extends Serializable {

    public String getMarkupId();

    public IMarkupContainerModel<S> setMarkupId(String markup);

    public boolean isVisible();

    public String getAttributes(HttpServletRequestWrapper<S> request);

    public String getInnerHTML(HttpServletRequestWrapper<S> request);

}
