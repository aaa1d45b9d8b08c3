/*
 * Base for elements placed in an Html document: each is handed the document's WebPage and keeps
 * the document itself, and subclasses narrow canContainChild on top of its own check.
 */
package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.MarkupContainer;
import com.jalvono.mlwf.markup.model.IMarkupContainerModel;

public abstract class DocumentMarkupContainer<S extends Session<S>> extends MarkupContainer<S>
{
	private static final long serialVersionUID = 1L;
	
	private final Html<S> document;
	
	public DocumentMarkupContainer(Html<S> document, IMarkupContainerModel<S> model)
	{
		// The superclass receives the document's WebPage, not the Html object.
		super(document.getWebPage(), model);
		this.document = document;
	}
	
	public DocumentMarkupContainer(Html<S> document)
	{
		super(document.getWebPage());
		this.document = document;
	}

	@Override
	protected boolean canContainChild(MarkupContainer<S> markupContainer)
	{
		boolean ret = false;
		// Only other document elements may become children; the superclass check then applies as
		// well.
		if (markupContainer instanceof DocumentMarkupContainer)
		{
			ret = super.canContainChild(markupContainer);
		}
		return ret;
	}
	
	@Override
	public synchronized DocumentMarkupContainer<S> getParent()
	{
		return (DocumentMarkupContainer<S>)super.getParent();
	}
	
	public Html<S> getDocument()
	{
		return document;
	}
}
