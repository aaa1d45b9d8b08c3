/*
 * Table-row element rendered with tag "tr", built only from the owning document.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;

public class Tr<S extends Session<S>> extends DocumentMarkupContainer<S>
{
	private static final long serialVersionUID = 1L;

	public Tr(Html<S> document)
	{
		super(document);
	}

	@Override
	protected String getTagName()
	{
		return "tr";
	}
}
