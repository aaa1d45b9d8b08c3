/*
 * Collects listeners for an Ajax request on one document. When the URL is requested, action calls
 * each listener with the shared AjaxXMLResource. Because this is a provider action, service then
 * renders that same resource, so whatever the listeners put into it forms the XML answer.
 */
package com.jalvono.mlwf.action;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.common.model.IAjaxListener;
import com.jalvono.mlwf.provider.DefaultResourceProvider;
import com.jalvono.mlwf.resource.AjaxXMLResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls every listener with the document's Ajax resource, whose XML then answers the request.
 */
public class AjaxListenerAction<S extends Session<S>> extends ResourceProviderResponseAction<S> {

    private static final long serialVersionUID = 1L;
    private final AjaxXMLResource<S> ajaxResource;
    private final List<IAjaxListener<S>> listeners = new ArrayList<IAjaxListener<S>>();

    public AjaxListenerAction(Html<S> document) {
        this(new AjaxXMLResource<S>(document));
    }

    /**
     * The private constructor lets the superclass's provider and this field hold one and the same
     * resource instance.
     */
    private AjaxListenerAction(AjaxXMLResource<S> ajaxResource) {
        super(new DefaultResourceProvider<S>(ajaxResource));
        this.ajaxResource = ajaxResource;
    }

    public final synchronized void addActionListener(IAjaxListener<S> listener) {
        listeners.add(listener);
    }

    @Override
    public void action(HttpServletRequestWrapper<S> request, HttpServletResponseWrapper response) {
        final List<IAjaxListener<S>> toCall;
        synchronized (this) {
            // The snapshot is called outside the lock, so a listener may add listeners without a
            // concurrent modification; those added are called on the next request.
            toCall = new ArrayList<IAjaxListener<S>>(listeners);
        }
        for (IAjaxListener<S> listener : toCall) {
            listener.action(ajaxResource, request, response);
        }
    }
}
