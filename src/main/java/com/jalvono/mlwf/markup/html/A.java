/*
 * Anchor element of an Html document, rendered with tag "a"; its model is an IAModel, and a
 * DefaultAModel is used when none is passed.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.impl.link.model.DefaultAModel;
import com.jalvono.mlwf.markup.model.html.IAModel;

public class A<S extends Session<S>> extends DocumentMarkupContainer<S>
{
	private static final long serialVersionUID = 1L;

	public A(Html<S> document, IAModel<S> model)
	{
		super(document, model);
	}
	
	public A(Html<S> document)
	{
		super(document, new DefaultAModel<S>());
	}

	@Override
	protected final String getTagName()
	{
		return "a";
	}
	
	@Override
	public synchronized IAModel<S> getModel()
	{
		// Both constructors supply an IAModel, which this narrowing cast depends on.
		return (IAModel<S>) super.getModel();
	}
}
