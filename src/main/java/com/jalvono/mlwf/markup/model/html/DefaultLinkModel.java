/*
 * Link element model that keeps rel, type and href as ordinary map attributes.
 */
package com.jalvono.mlwf.markup.model.html;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;

public class DefaultLinkModel<S extends Session<S>> extends DefaultMarkupContainerModel<S> {

    private static final long serialVersionUID = 8199730213694853685L;

    public DefaultLinkModel() {
        super();
    }

    /**
     * Each setter goes through putAttribute, so passing null for any argument leaves that
     * attribute out of the rendered string.
     */
    public DefaultLinkModel(String rel, String type, String href) {
        setRel(rel);
        setType(type);
        setHref(href);
    }

    public void setRel(String rel) {
        this.putAttribute("rel", rel);
    }

    public void setType(String type) {
        this.putAttribute("type", type);
    }

    public void setHref(String href) {
        this.putAttribute("href", href);
    }
}
