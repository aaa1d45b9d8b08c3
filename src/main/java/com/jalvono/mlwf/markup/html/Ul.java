/*
 * Unordered-list element rendered with tag "ul" that accepts only Li children and may carry an
 * explicit model.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.MarkupContainer;
import com.jalvono.mlwf.markup.model.IMarkupContainerModel;

public class Ul<S extends Session<S>> extends DocumentMarkupContainer<S>
{
	private static final long serialVersionUID = 1L;

	public Ul(Html<S> document, IMarkupContainerModel<S> model)
	{
		super(document, model);
	}
	
	public Ul(Html<S> document)
	{
		super(document);
	}
	
	@Override
	protected boolean canContainChild(MarkupContainer<S> markupContainer)
	{
		// Any child that is not an Li is refused here; an Li still has to pass the inherited
		// DocumentMarkupContainer and superclass checks.
		if (markupContainer instanceof Li)
		{
			return super.canContainChild(markupContainer);
		}
		return false;
	}

	@Override
	protected final String getTagName()
	{
		return "ul";
	}
}
