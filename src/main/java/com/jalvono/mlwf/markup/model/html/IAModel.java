/*
 * Extends the markup container contract with a request-dependent href, a rel and a deprecated
 * name.
 */
package com.jalvono.mlwf.markup.model.html;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.model.IMarkupContainerModel;

public interface IAModel<S extends Session<S>> extends IMarkupContainerModel<S> {

    public String getHref(HttpServletRequestWrapper<S> request);

    @Deprecated
    public String getName();

    public String getRel();
}
