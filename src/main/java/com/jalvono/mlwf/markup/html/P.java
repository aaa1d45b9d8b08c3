/*
 * Paragraph element rendered with tag "p", built only from the owning Html document.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;

public class P<S extends Session<S>> extends DocumentMarkupContainer<S>
{
	private static final long serialVersionUID = 1L;

	public P(Html<S> document)
	{
		super(document);
	}

	@Override
	protected final String getTagName()
	{
		return "p";
	}
}
