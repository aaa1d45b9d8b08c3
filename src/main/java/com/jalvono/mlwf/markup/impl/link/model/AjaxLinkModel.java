/*
 * Builds the anchor model for an AJAX link, whose href always comes from one listener action made
 * in the constructor with the page and an idle time of 600. The constructor also gives the model a
 * generated markup id, and the id can later be replaced but never set to null. Listeners and idle
 * time are passed straight to that action.
 */
package com.jalvono.mlwf.markup.impl.link.model;

import com.jalvono.mlwf.DynamicMarkupApplication;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.action.AjaxListenerAction;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.common.model.IAjaxListener;

/**
 * AjaxLink model.
 * 
 * @param <S> The type of the session object that is associated to the request and response object at runtime.
 */
public class AjaxLinkModel<S extends Session<S>> extends DefaultAModel<S> {

    private static final long serialVersionUID = 5159445436735111616L;
    /**
     * Created once per model, so every request registers this same action and reaches the same
     * listeners.
     */
    private final AjaxLinkListenerAction<S> action;

    public AjaxLinkModel(Html<S> page) {
        super();
        // Goes through the final override below, so the null check applies here too.
        this.setMarkupId(DynamicMarkupApplication.generateId());
        // Sets the action's idle time to 600 seconds; change it later
        // with setMaxIdleTime.
        this.action = new AjaxLinkListenerAction<>(page, 600L);
    }

    @Override
    public String getHref(HttpServletRequestWrapper<S> request) {
        // The href is worked out on each request by registering the action, and no stored value is
        // read.
        return request.registerURL(action);
    }

    @Override
    public void setHref(String href) {
        // Throws on any value, null included, because only the action may supply the href.
        throw new IllegalArgumentException("href is set internally");
    }

    @Override
    public final synchronized AjaxLinkModel<S> setMarkupId(String markupId) {
        if (markupId == null) {
            throw new IllegalArgumentException("markupId can't be null");
        }
        super.setMarkupId(markupId);
        return this;
    }

    public final synchronized void addActionListener(IAjaxListener<S> listener) {
        action.addActionListener(listener);
    }

    public final long getMaxIdleTime() {
        return action.getMaxIdleTime();
    }

    public final void setMaxIdleTime(long maxIdleTime) {
        action.setMaxIdleTime(maxIdleTime);
    }

    private static final class AjaxLinkListenerAction<S extends Session<S>> extends AjaxListenerAction<S> {

        private static final long serialVersionUID = 945457981503479626L;
        /**
         * Returned by the getMaxIdleTime override; holds 600 from the outer constructor until
         * setMaxIdleTime changes it.
         */
        private long maxIdleTime;

        public AjaxLinkListenerAction(Html<S> page, long maxIdleTime) {
            super(page);
            this.maxIdleTime = maxIdleTime;
        }

        @Override
        public final long getMaxIdleTime() {
            return maxIdleTime;
        }

        public final void setMaxIdleTime(long maxIdleTime) {
            this.maxIdleTime = maxIdleTime;
        }
    }
}
