/*
 * Markup container contract extended with accessors for a script's source and type.
 */
package com.jalvono.mlwf.markup.model.html;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.model.IMarkupContainerModel;

public interface IScriptModel<S extends Session<S>> extends IMarkupContainerModel<S> {

    public String getSrc();

    public String getType();
}
