/*
 * Base class for grid listeners: both callbacks have empty bodies, so a subclass overrides only
 * the events it handles. JQGridEventListener calls them during the Ajax request of each event.
 */
package com.jalvono.mlwf.markup.impl.jqgrid.listener;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.impl.jqgrid.JQGrid;
import com.jalvono.mlwf.resource.AjaxXMLResource;

import java.io.Serializable;

/**
 * Listener of grid events, doing nothing unless overridden.
 */
public class JQGridListenerAdapter<S extends Session<S>, R> implements Serializable {

    private static final long serialVersionUID = 1L;

    public void onRowDoubleClick(AjaxXMLResource<S> ajaxResource, JQGrid<S, R> grid, R row) {
    }

    public void onGridComplete(AjaxXMLResource<S> ajaxResource, JQGrid<S, R> grid) {
    }
}
