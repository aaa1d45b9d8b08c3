/*
 * Form element rendered with tag "form"; like the other document elements it takes the owning Html
 * and an optional container model.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.model.IMarkupContainerModel;

public class Form<S extends Session<S>> extends DocumentMarkupContainer<S> {

    private static final long serialVersionUID = 1L;

    public Form(Html<S> document, IMarkupContainerModel<S> model) {
        super(document, model);
    }

    public Form(Html<S> document) {
        super(document);
    }

    @Override
    protected final String getTagName() {
        return "form";
    }
}
