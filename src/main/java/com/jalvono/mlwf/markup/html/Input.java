/*
 * Input element rendered with tag "input", built from the owning Html document with or without an
 * explicit container model.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.model.IMarkupContainerModel;

public class Input<S extends Session<S>> extends DocumentMarkupContainer<S>
{
	private static final long serialVersionUID = 1L;

	public Input(Html<S> document, IMarkupContainerModel<S> model)
	{
		super(document, model);
	}
	
	public Input(Html<S> document)
	{
		super(document);
	}

	@Override
	protected final String getTagName()
	{
		return "input";
	}
}
