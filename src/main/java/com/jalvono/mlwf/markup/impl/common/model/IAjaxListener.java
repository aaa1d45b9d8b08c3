/*
 * Callback for an AJAX action, given the XML resource for the reply plus the wrapped request and
 * response. Implementations must be serializable.
 */
package com.jalvono.mlwf.markup.impl.common.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.resource.AjaxXMLResource;

import java.io.Serializable;

public interface IAjaxListener<S extends Session<S>> extends Serializable {

	void action(AjaxXMLResource<S> xmlResource, HttpServletRequestWrapper<S> requestWrapper,
			HttpServletResponseWrapper response);

}
