/*
 * Table-body element rendered with tag "tbody", built only from the owning Html document.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;

public class Tbody<S extends Session<S>> extends DocumentMarkupContainer<S>
{	
	private static final long serialVersionUID = 1L;

	public Tbody(Html<S> document)
	{
		super(document);
	}

	@Override
	protected String getTagName()
	{
		return "tbody";
	}
}
