/*
 * Table element rendered with tag "table"; it takes the owning Html and an optional model, and
 * getTagName stays overridable by subclasses.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.model.IMarkupContainerModel;

public class Table<S extends Session<S>> extends DocumentMarkupContainer<S> {

    private static final long serialVersionUID = 1L;

    public Table(Html<S> document, IMarkupContainerModel<S> model) {
        super(document, model);
    }

    public Table(Html<S> document) {
        super(document);
    }

    @Override
    protected String getTagName() {
        return "table";
    }
}
