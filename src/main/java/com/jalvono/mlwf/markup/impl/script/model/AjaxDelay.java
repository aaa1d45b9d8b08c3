/*
 * Script model that makes the page send one GET request to a server-side action after a delay.
 * Each render registers the action under a URL and writes a ready handler that waits the interval,
 * calls that URL and passes the XML reply to the shared jQuery success handler. A listener added
 * in the constructor removes the called path, so each registered URL serves one request.
 */
package com.jalvono.mlwf.markup.impl.script.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.action.AjaxListenerAction;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.common.model.IAjaxListener;
import com.jalvono.mlwf.markup.model.html.DefaultScriptModel;
import com.jalvono.mlwf.resource.AjaxXMLResource;

public class AjaxDelay<S extends Session<S>> extends DefaultScriptModel<S> {

    private static final long serialVersionUID = 1L;
    private static final Long DEFAULT_INTERVAL = 1000L;
    /**
     * Shared by every render, and any listener added later runs when the delayed request arrives.
     */
    private final AjaxListenerAction<S> action;
    private Long milliseconds;

    public AjaxDelay(Html<S> document) {
        // Falls back to a 1000 ms delay.
        this(document, DEFAULT_INTERVAL);
    }

    public AjaxDelay(Html<S> document, Long milliseconds) {
        this.action = new AjaxListenerAction<S>(document);
        this.milliseconds = milliseconds;
        // Registered first, so each request that reaches the action removes its own URL from the
        // request's registrations.
        addActionListener(new AjaxDelayRemoveAction<S>());
    }

    @Override
    public String getInnerHTML(HttpServletRequestWrapper<S> request) {
        // A URL is registered on every render, so each page load gets its own entry for the
        // listener to remove later.
        String currentURL = request.registerURL(action);
        final StringBuilder sb = new StringBuilder();
        sb.append("$(document).ready(function(){");
        sb.append("setTimeout(");
        sb.append("function(){$.ajax({");
        sb.append("url: '").append(currentURL).append("',");
        sb.append("type:'GET',");
        sb.append("dataType: 'xml',");
        sb.append("success:").append(AjaxXMLResource.JQUERY_SUCCESS);
        sb.append("});}");
        // With the default this becomes "setTimeout(function(){$.ajax({...});},1000)", running the
        // call one second after the document is ready.
        sb.append(",").append(getInterval());
        sb.append(");");
        sb.append("});");
        return sb.toString();
    }

    public final synchronized void addActionListener(IAjaxListener<S> listener) {
        action.addActionListener(listener);
    }

    /**
     * Protected so subclasses can compute the delay instead of using the stored value.
     */
    protected Long getInterval() {
        return milliseconds;
    }

    private static final class AjaxDelayRemoveAction<S extends Session<S>> implements IAjaxListener<S> {

        private static final long serialVersionUID = -5678510027523378956L;

        @Override
        public void action(AjaxXMLResource<S> ajax, HttpServletRequestWrapper<S> request, HttpServletResponseWrapper response) {
            // Removes the path this request arrived on, the URL registered in getInnerHTML, so it
            // can't be called again.
            request.removeUrl(request.getFullPath());
        }
    }
}
