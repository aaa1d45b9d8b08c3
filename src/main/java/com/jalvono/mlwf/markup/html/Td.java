/*
 * Table-cell element rendered with tag "td", built from the owning Html document with or without
 * an explicit model.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.model.IMarkupContainerModel;

public class Td<S extends Session<S>> extends DocumentMarkupContainer<S>
{
	private static final long serialVersionUID = 1L;

	public Td(Html<S> document, IMarkupContainerModel<S> model)
	{
		super(document, model);
	}
	
	public Td(Html<S> document)
	{
		super(document);
	}

	@Override
	protected String getTagName()
	{
		return "td";
	}
}
