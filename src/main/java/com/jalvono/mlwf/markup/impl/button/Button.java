/*
 * Renders an AJAX link as a jQuery UI button. It adds an inline script child that, once the page
 * is ready, calls button() on the element with this link's markup id, with an optional label. The
 * script text is built per request, so the label model is read each time the button renders.
 */
package com.jalvono.mlwf.markup.impl.button;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.link.AjaxLink;
import com.jalvono.mlwf.markup.impl.link.model.AjaxLinkModel;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.impl.script.InlineScript;
import com.jalvono.mlwf.resource.lib.jquery.ui.IRequiresJQueryUI;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 
 * Button with jQuery UI
 * 
 * @param <S>
 */
public class Button<S extends Session<S>> extends AjaxLink<S> implements IRequiresJQueryUI {

	private static final long serialVersionUID = 1L;

	public Button(Html<S> document) {
		this(document, null);
	}
	
	/**
	 * labelModel may be null; then button() is called with no options, the same as for a null or
	 * empty label.
	 */
	public Button(Html<S> document, final IObjectModel<S, String> labelModel) {
		super(document, new AjaxLinkModel<S>(document));

		this.addChild(new InlineScript<S>(document, new IObjectModel<S, String>() {
			
			private static final long serialVersionUID = 1L;
			
			@Override
			public String getObject(HttpServletRequestWrapper<S> requestWrapper) {
				StringBuilder innerHtml = new StringBuilder();
				innerHtml.append("$(document).ready(function() {");
				// With markup id "b1" and label Save, the output is $(document).ready(function()
				// {$( '#b1').button({label:'Save'});}); and without a label the call is .button().
				innerHtml.append("$( '#").append(Button.this.getModel().getMarkupId()).append("')");
				innerHtml.append(".button(");
				if (labelModel != null) {
					String label = labelModel.getObject(requestWrapper);
					if (label != null && !label.isEmpty()) {
						// Escape the label so it stays inside the single-quoted JS string and the script element
						String escapedLabel = StringEscapeUtils.escapeJavaScript(label);
						innerHtml.append("{label:'").append(escapedLabel).append("'}");
					}
				}
				innerHtml.append(");");
				innerHtml.append("});");

				return innerHtml.toString();
			}
		}));

	}

}
