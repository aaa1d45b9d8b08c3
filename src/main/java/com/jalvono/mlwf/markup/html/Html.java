package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.MarkupContainer;
import com.jalvono.mlwf.markup.visit.IVisitor;
import com.jalvono.mlwf.markup.visit.VisitorController;
import com.jalvono.mlwf.resource.WebPage;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Root element of a page; it registers itself with the application under its id when constructed.
 */
public class Html<S extends Session<S>> extends MarkupContainer<S>
{
	private static final long serialVersionUID = 1L;

	private Head<S> head = null;
	
	private boolean headChanged = false;
	
	public Html(WebPage<S> resource)
	{
		super(resource);
		// Registration happens inside the constructor, so this document is reachable before any
		// subclass constructor finishes.
		getApplication().registerDocument(getId(), this);
	}
	
	@Override
	protected String getTagName()
	{
		return "html";
	}
	
	@Override
	protected void renderMarkupContent(HttpServletRequestWrapper<S> request, OutputStream outputStream) throws IOException
	{
		// The head is rendered before the body children even when it was never added as a child.
		// If it was also added as a child, it is rendered twice.
		getHead().renderMarkup(request, outputStream);
		super.renderMarkupContent(request, outputStream);
	}
	
	@Override
	protected boolean canContainChild(MarkupContainer<S> markupContainer)
	{
		boolean ret = false;
		// Only Head and Body are accepted.
		if (markupContainer instanceof DocumentMarkupContainer && (markupContainer instanceof Head || markupContainer instanceof Body))
		{
			ret = super.canContainChild(markupContainer);
		}
		return ret;
	}
	
	/**
	 * Searches the html markup for a markup container with the specified id
	 * @param id
	 * 		cannot be null
	 * @return
	 * 		The markup container with the specified id if found or null
	 */
	@SuppressWarnings("unchecked")
	public DocumentMarkupContainer<S> getElementById(UUID id)
	{
		// The search starts from the children, so the document itself is never matched.
		return (DocumentMarkupContainer<S>) getElementById(this, id);
	}
	
	/**
	 * Searches the html markup for a markup container with the specified markup id
	 * @param markupId
	 * 		cannot be null
	 * @return
	 * 		The markup container with the specified markup-id if found or null
	 */
	@SuppressWarnings("unchecked")
	public DocumentMarkupContainer<S> getElementByMarkupId(String markupId)
	{
		return (DocumentMarkupContainer<S>) getElementByMarkupId(this, markupId);
	}
	
	/**
	 * Searches for the markup container with the same markup id as the specified one and replaces it (if found) with
	 * the specified markup container
	 * @param toReplace
	 * 		The markup container which replaces the one with the same markup id
	 * @return
	 * 		true if the replacement was a success
	 */
	public boolean replaceMarkupContainer(DocumentMarkupContainer<S> toReplace)
	{
		boolean replaced = false;
		// A null or empty markup id is refused before any search, so an empty id can never match
		// an element.
		if (toReplace.getModel().getMarkupId() != null && !toReplace.getModel().getMarkupId().isEmpty())
		{
			replaced = replaceMarkupContainer(this, toReplace);
		}
		return replaced;
	}
	
	/**
	 * Lazily created on first use; initHead can be overridden to supply a custom head subclass.
	 */
	public final Head<S> getHead()
	{
		if (this.head == null)
		{
			this.head = initHead();
		}
		return this.head;
	}
	
	/**
	 * Marks the head as needing a refresh until headRefreshed clears the flag.
	 */
	public final void headChanged()
	{
		this.headChanged = true;
	}
	
	public final boolean isHeadChanged()
	{
		return this.headChanged;
	}
	
	public final void headRefreshed()
	{
		this.headChanged = false;
	}
	
	protected Head<S> initHead()
	{
		return new Head<S>(this);
	}
	
	private static <S extends Session<S>> MarkupContainer<S> getElementById(MarkupContainer<S> container, final UUID id)
	{
		// Stops at the first match, so when ids repeat, the first one visited wins.
		return container.visitChildren(new VisitorController(), new IVisitor<S, MarkupContainer<S>>()
		{
			@Override
			public MarkupContainer<S> visit(VisitorController controller, MarkupContainer<S> markupContainer)
			{
				if (id.equals(markupContainer.getId()))
				{
					controller.setController(VisitorController.Controller.STOP);
					return markupContainer;
				}
				return null;
			}
		});
	}
	
	private static <S extends Session<S>> MarkupContainer<S> getElementByMarkupId(MarkupContainer<S> container, final String id)
	{
		return container.visitChildren(new VisitorController(), new IVisitor<S, MarkupContainer<S>>()
		{
			@Override
			public MarkupContainer<S> visit(VisitorController controller, MarkupContainer<S> markupContainer)
			{
				// Elements with a null markup id never match, because equals is called on the
				// non-null search id.
				if (id.equals(markupContainer.getModel().getMarkupId()))
				{
					controller.setController(VisitorController.Controller.STOP);
					return markupContainer;
				}
				return null;
			}
		});
	}
	
	private static <S extends Session<S>> boolean replaceMarkupContainer(MarkupContainer<S> container, final MarkupContainer<S> toReplace)
	{
		// Read once; the public caller has already checked that it is neither null nor empty.
		final String markupId = toReplace.getModel().getMarkupId();
		Boolean replaced = container.visitChildren(new VisitorController(), new IVisitor<S, Boolean>()
		{
			@Override
			public Boolean visit(VisitorController controller, MarkupContainer<S> markupContainer)
			{
				if (markupId.equals(markupContainer.getModel().getMarkupId()))
				{
					// Only the first matching element is replaced. The match always has a parent
					// because visitChildren never visits the root container.
					markupContainer.getParent().replaceChild(markupContainer, toReplace);
					controller.setController(VisitorController.Controller.STOP);
					return Boolean.TRUE;
				}
				return null;
			}
		});
		// A null result means no element matched.
		if (replaced != null && replaced.equals(Boolean.TRUE))
		{
			return true;
		}
		return false;
	}
}
