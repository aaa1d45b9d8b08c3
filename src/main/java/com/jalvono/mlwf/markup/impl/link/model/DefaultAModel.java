package com.jalvono.mlwf.markup.impl.link.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;
import com.jalvono.mlwf.markup.model.html.IAModel;

public class DefaultAModel<S extends Session<S>> extends DefaultMarkupContainerModel<S> implements IAModel<S> {

    private static final long serialVersionUID = 1L;
    private String href;
    private String name;
    private String rel;
    /**
     * Creates a default model with no href, name or rel attributes set.
     */
    public DefaultAModel() {
        super();
    }

    public DefaultAModel(String innerHTML, String href, String name, String rel) {
        super(innerHTML);
        this.href = href;
        this.name = name;
        this.rel = rel;
    }

    @Override
    public String getHref(HttpServletRequestWrapper<S> request) {
        return href;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getRel() {
        return rel;
    }

    /**
     * @param href The link {@code href} attribute.
     */
    public void setHref(String href) {
        this.href = href;
    }

    /**
     * Set the {@code name} attribute for the anchor element.
     * @deprecated The name property is deprecated for {@code <a>} elements.
     * 
     * @param name Valid name attribute.
     */
    @Deprecated
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set the {@code rel} property for the anchor element.
     *
     * @param rel Valid rel attribute.
     */
    public void setRel(String rel) {
        this.rel = rel;
    }

    /**
     * The previously registered href is removed before a new one is obtained, so repeated renders
     * do not pile up registered URLs.
     */
    @Override
    public String getAttributes(HttpServletRequestWrapper<S> request) {
        String HREF_ATTRIBUTE = "href";
        request.removeUrl(this.getAttribute(HREF_ATTRIBUTE));
        return this.appendAttributes(super.getAttributes(request),
                new DefaultMarkupContainerModel.Attribute(HREF_ATTRIBUTE, getHref(request)), //"href" attribute is obtained from the model
                new DefaultMarkupContainerModel.Attribute("name", getName()), //"Name" attribute is obtained from the model
                new DefaultMarkupContainerModel.Attribute("rel", getRel()) //"rel" attribute is obtained from the model
        );
    }
}
