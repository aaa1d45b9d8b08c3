/*
 * Table-footer element rendered with tag "tfoot", built only from the owning Html document.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;

public class Tfoot<S extends Session<S>> extends DocumentMarkupContainer<S>
{	
	private static final long serialVersionUID = 1L;

	public Tfoot(Html<S> document)
	{
		super(document);
	}

	@Override
	protected String getTagName()
	{
		return "tfoot";
	}
}
