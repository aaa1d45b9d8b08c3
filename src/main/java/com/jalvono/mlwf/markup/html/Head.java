package com.jalvono.mlwf.markup.html;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.resource.lib.AbstractPackageResource;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Document head; Html renders it first inside its own content and creates it lazily.
 */
public class Head<S extends Session<S>> extends DocumentMarkupContainer<S>
{
	private static final long serialVersionUID = 1L;
	
	private boolean renderJQueryReference = false;
	
	/**
	 * A set, so adding the same resource twice produces only one head entry.
	 */
	private final Set<AbstractPackageResource<S>> requiredPackageResources = Collections.synchronizedSet(new HashSet<AbstractPackageResource<S>>());
	
	protected Head(Html<S> document)
	{
		super(document);
	}

	@Override
	protected String getTagName()
	{
		return "head";
	}
	
	@Override
	protected void renderMarkupContent(HttpServletRequestWrapper<S> request, OutputStream outputStream) throws IOException
	{
		// The jQuery script is written before the package resources, since those may depend on it.
		if (renderJQueryReference)
		{ // Rendered before any required package resource
			outputStream.write("<script src=\"".getBytes());
			outputStream.write(getApplication().getjQueryResourceMountPoint().getBytes());
			outputStream.write("\"></script>".getBytes());
		}
		// Iterating a synchronized set requires holding its lock, or concurrent adds may break the
		// iteration.
		synchronized(requiredPackageResources)
		{
			for (AbstractPackageResource<S> packageResource : requiredPackageResources)
			{
				outputStream.write(packageResource.getHeadString(request).getBytes());
			}
		}
		// Child elements are rendered after the script and resource entries.
		super.renderMarkupContent(request, outputStream);
	}
	
	/**
	 * Adds the specified {@link AbstractPackageResource} to the document head
	 * @param requiredPackageResource
	 * 		the package resource to add
	 * @return true if the required package resource was added, false if it was already added
	 */
	public final boolean addRequiredPackageResource(AbstractPackageResource<S> requiredPackageResource)
	{
		synchronized(requiredPackageResources)
		{
			return requiredPackageResources.add(requiredPackageResource);
		}
	}
	
	/**
	 * Once set, the flag is never cleared, so jQuery stays in every later render.
	 */
	public final void renderJQuery()
	{
		renderJQueryReference = true;
	}
}
