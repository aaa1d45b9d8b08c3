/*
 * Script element rendered with tag "script" whose model is an IScriptModel, with a
 * DefaultScriptModel used when no model is passed.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.model.html.DefaultScriptModel;
import com.jalvono.mlwf.markup.model.html.IScriptModel;

public class Script<S extends Session<S>> extends DocumentMarkupContainer<S>
{
	private static final long serialVersionUID = 1L;

	public Script(Html<S> document, IScriptModel<S> model)
	{
		super(document, model);
	}
	
	public Script(Html<S> document)
	{
		super(document, new DefaultScriptModel<S>());
	}

	@Override
	protected String getTagName()
	{
		return "script";
	}

	@Override
	public synchronized IScriptModel<S> getModel()
	{
		// Both constructors pass an IScriptModel, which this narrowing cast depends on.
		return (IScriptModel<S>) super.getModel();
	}
	
	
}
