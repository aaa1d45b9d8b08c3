/*
 * Table-header element rendered with tag "thead", built only from the owning Html document.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;

public class Thead<S extends Session<S>> extends DocumentMarkupContainer<S>
{	
	private static final long serialVersionUID = 1L;

	public Thead(Html<S> document)
	{
		super(document);
	}

	@Override
	protected String getTagName()
	{
		return "thead";
	}
}
