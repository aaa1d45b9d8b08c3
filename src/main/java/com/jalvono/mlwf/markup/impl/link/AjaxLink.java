package com.jalvono.mlwf.markup.impl.link;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.link.model.AjaxLinkModel;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.impl.script.InlineScript;
import com.jalvono.mlwf.resource.AjaxXMLResource;
import com.jalvono.mlwf.resource.lib.jquery.IRequiresJQuery;

/**
 * Link that executes an AJAX Request.
 * 
 * @param <S> The {@code Session} object.
 */
public class AjaxLink<S extends Session<S>> extends ActionA<S> implements IRequiresJQuery {

    private static final long serialVersionUID = 1L;

    public enum AjaxRequestType {

        GET("GET"), POST("POST");
        final String method;

        AjaxRequestType(String method) {
            this.method = method;
        }

        @Override
        public String toString() {
            return method;
        }
    }

    /**
     * Creates an AjaxLink.
     *
     * @param page The page which generates html code.
     */
    public AjaxLink(Html<S> page) {
        this(page, new AjaxLinkModel<S>(page));
    }

    protected AjaxLink(Html<S> page, AjaxLinkModel<S> ajaxLinkModel) {
        super(page, ajaxLinkModel);
        //Add a javascript that will handle the click on this element
        this.addChild(new InlineScript<>(page, new IObjectModel<S, String>() {

            private static final long serialVersionUID = 1L;

            @Override
            public String getObject(HttpServletRequestWrapper<S> requestWrapper) {
                final StringBuilder script = new StringBuilder();
                script.append("$(document).ready(function(){");
                script.append("    $('#").append(getModel().getMarkupId()).append("').click(function(event){");
                // Stops the browser from following the href, so the URL is only fetched through
                // the AJAX call.
                script.append("        event.preventDefault();");
                script.append("        $.ajax({");
                script.append("            url: this.href,");
                script.append("            type:'").append(getAjaxRequestType().toString()).append("',");
                script.append("            dataType: '").append(getDataType()).append("',");
                String data = getData();
                // When getData returns null, no data entry is written and the request carries no
                // extra payload.
                if (data != null) {
                    // The data string is inserted as raw JavaScript, so it must be a valid object
                    // expression.
                    script.append("data: ").append(data).append(",");
                }
                script.append("            success:").append(AjaxXMLResource.JQUERY_SUCCESS);
                script.append("        });");
                script.append("    });");
                script.append("});");
                return script.toString();
            }
        }));
    }

    /**
     * The cast holds because every constructor passes an AjaxLinkModel to the parent.
     */
    @Override
    public synchronized AjaxLinkModel<S> getModel() {
        return (AjaxLinkModel<S>) super.getModel();
    }

    /**
     * @return The {@code AjaxRequestType} to be used by this ajax link (GET by default).
     */
    protected AjaxRequestType getAjaxRequestType() {
        return AjaxRequestType.GET;
    }

    /**
     * @return the data type to be used by this ajax link (xml by default).
     */
    protected String getDataType() {
        return "xml";
    }

    /**
     * Gets the data that will be appended to the link request.
     * @return A string with the form of a javascript piece of code which is expected to be an
     * Object and that object will be added to the request as data.
     */
    protected String getData() {
        return null;
    }
}
