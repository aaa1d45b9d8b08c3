/*
 * Second-level heading element rendered with tag "h2", built from the owning Html document with or
 * without an explicit container model.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.model.IMarkupContainerModel;

public class H2<S extends Session<S>> extends DocumentMarkupContainer<S>
{
	private static final long serialVersionUID = 1L;

	public H2(Html<S> document, IMarkupContainerModel<S> model)
	{
		super(document, model);
	}
	
	public H2(Html<S> document)
	{
		super(document);
	}

	@Override
	protected final String getTagName()
	{
		return "h2";
	}
}
