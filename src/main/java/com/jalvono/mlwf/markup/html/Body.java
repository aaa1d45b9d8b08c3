/*
 * Body element of an Html document, rendered with tag "body"; Html accepts it as a direct child.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;

public class Body<S extends Session<S>> extends DocumentMarkupContainer<S>
{
	private static final long serialVersionUID = 1L;

	public Body(Html<S> document)
	{
		super(document);
	}

	@Override
	protected final String getTagName()
	{
		return "body";
	}
}
