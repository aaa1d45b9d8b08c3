/*
 * List-item element rendered with tag "li"; it is the only child type Ul accepts, built with an
 * optional model.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.model.IMarkupContainerModel;

public class Li<S extends Session<S>> extends DocumentMarkupContainer<S>
{
	private static final long serialVersionUID = 1L;

	public Li(Html<S> document, IMarkupContainerModel<S> model)
	{
		super(document, model);
	}
	
	public Li(Html<S> document)
	{
		super(document);
	}

	@Override
	protected final String getTagName()
	{
		return "li";
	}
}
