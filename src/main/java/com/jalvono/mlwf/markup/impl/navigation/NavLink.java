/*
 * A list-item element with a DefaultMarkupContainerModel whose only permitted children are anchor
 * (A) elements. NavlinkContainer holds these items and marks one active through this model's class
 * attribute.
 */
package com.jalvono.mlwf.markup.impl.navigation;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.MarkupContainer;
import com.jalvono.mlwf.markup.html.A;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.html.Li;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;
import com.jalvono.mlwf.resource.lib.bootstrap.IRequiresBootstrap;

import java.io.Serializable;

/**
 * Navlink component
 * @param <S>
 */
public class NavLink<S extends Session<S>> extends Li<S> implements IRequiresBootstrap, Serializable{
    private static final long serialVersionUID = 1L;

    public NavLink(Html<S> document) {
        super(document, new DefaultMarkupContainerModel());
    }

    @Override
    public synchronized DefaultMarkupContainerModel<S> getModel() {
        // Narrows the inherited model to the type passed in the constructor, so callers can use
        // its attribute methods without casting.
        return (DefaultMarkupContainerModel<S>) super.getModel();
    }

    @Override
    protected boolean canContainChild(MarkupContainer<S> markupContainer) {
        return (markupContainer instanceof A);
    }
}
