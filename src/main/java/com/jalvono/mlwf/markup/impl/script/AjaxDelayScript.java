/*
 * Script element whose content comes from an AjaxDelay model, which fires one delayed AJAX request
 * after the page loads.
 */
package com.jalvono.mlwf.markup.impl.script;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.html.Script;
import com.jalvono.mlwf.markup.impl.script.model.AjaxDelay;

public class AjaxDelayScript<S extends Session<S>> extends Script<S> {

    private static final long serialVersionUID = 1L;

    public AjaxDelayScript(Html<S> document, Long milliseconds) {
        super(document, new AjaxDelay<S>(document, milliseconds));
    }

    /**
     * The constructor always installs an AjaxDelay, which this cast relies on.
     */
    @Override
    public final synchronized AjaxDelay<S> getModel() {
        return (AjaxDelay<S>) super.getModel();
    }
}
