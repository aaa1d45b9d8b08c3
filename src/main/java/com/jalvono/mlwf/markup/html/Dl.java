/*
 * Definition-list element rendered with tag "dl" that narrows the children it accepts to Dt and
 * Dd.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.MarkupContainer;

public class Dl<S extends Session<S>> extends DocumentMarkupContainer<S>
{
	private static final long serialVersionUID = 1L;

	public Dl(Html<S> document)
	{
		super(document);
	}

	@Override
	protected final String getTagName()
	{
		return "dl";
	}
	
	@Override
	protected boolean canContainChild(MarkupContainer<S> markupContainer)
	{
		// Anything but Dt or Dd is refused at once; those two still go through the inherited
		// checks.
		if (!(markupContainer instanceof Dt) && !(markupContainer instanceof Dd))
		{
			return false;
		}
		return super.canContainChild(markupContainer);
	}
}
