/*
 * Definition-term element rendered with tag "dt"; Dl accepts it as a child, built with or without
 * an explicit model.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.model.IMarkupContainerModel;

public class Dt<S extends Session<S>> extends DocumentMarkupContainer<S>
{
	private static final long serialVersionUID = 1L;

	public Dt(Html<S> document, IMarkupContainerModel<S> model)
	{
		super(document, model);
	}
	
	public Dt(Html<S> document)
	{
		super(document);
	}

	@Override
	protected final String getTagName()
	{
		return "dt";
	}
}
