/*
 * Script element model whose src and type live in their own fields and are added after the map
 * attributes when rendered.
 */
package com.jalvono.mlwf.markup.model.html;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;

public class DefaultScriptModel<S extends Session<S>> extends DefaultMarkupContainerModel<S>
        implements IScriptModel<S> {

    private static final long serialVersionUID = -1033030274754510116L;
    private String type;
    private String src;

    public DefaultScriptModel() {
        // Defaults to type text/javascript with no src, so only type is rendered.
        this("text/javascript", null);
    }

    public DefaultScriptModel(String type, String src) {
        super();
        this.type = type;
        this.src = src;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getSrc() {
        return src;
    }

    /**
     * Map attributes come first, then src and type, with null or empty values skipped, so src
     * 'a.js' with the default type renders ' src="a.js" type="text/javascript"'.
     */
    @Override
    public String getAttributes(HttpServletRequestWrapper<S> request) {
        return appendAttributes(
                super.getAttributes(request),
                new Attribute("src", this.getSrc()),
                new Attribute("type", this.getType())
        );
    }

    public void setType(String value) {
        this.type = value;
    }

    public void setSrc(String value) {
        this.src = value;
    }
}
