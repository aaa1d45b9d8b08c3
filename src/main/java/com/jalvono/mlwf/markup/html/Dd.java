/*
 * Definition-description element rendered with tag "dd"; Dl accepts it as a child alongside Dt.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;

public class Dd<S extends Session<S>> extends DocumentMarkupContainer<S>
{
	private static final long serialVersionUID = 1L;

	public Dd(Html<S> document)
	{
		super(document);
	}

	@Override
	protected final String getTagName()
	{
		return "dd";
	}
}
