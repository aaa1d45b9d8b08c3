package com.jalvono.mlwf.resource.lib;

import com.jalvono.mlwf.DynamicMarkupApplication;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.MarkupContainer;
import com.jalvono.mlwf.markup.html.Head;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.resource.lib.bootstrap.BootstrapPackageResource;
import com.jalvono.mlwf.resource.lib.bootstrap.IRequiresBootstrap;
import com.jalvono.mlwf.resource.lib.jquery.IRequiresJQuery;
import com.jalvono.mlwf.resource.lib.jquery.jqgrid.IRequiresJQGrid;
import com.jalvono.mlwf.resource.lib.jquery.jqgrid.JQGridPackageResource;
import com.jalvono.mlwf.resource.lib.jquery.ui.IRequiresJQueryUI;
import com.jalvono.mlwf.resource.lib.jquery.ui.JQueryUIPackageResource;

import java.io.Serializable;

/**
 * A browser library served from its webjar: its style sheets and scripts, in the order they load.
 * All instances of one library class are equal, so a head holds each library once.
 */
public abstract class AbstractPackageResource<S extends Session<S>> implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Kept in constructor order, which becomes the order of the head tags and so the load order.
     */
    private final String[] files;

    /**
     * @param files paths below the webjars mount point, ending in .css or .js
     */
    protected AbstractPackageResource(String... files) {
        this.files = files;
    }

    /**
     * @return the link and script tags of the library's files, closed so that the page also parses
     *         as XML, which jQuery needs to hand an HTML answer to an Ajax call on
     */
    public final String getHeadString(HttpServletRequestWrapper<S> request) {
        final StringBuilder head = new StringBuilder();
        for (String file : files) {
            // The path is appended as it stands, unescaped, inside a quoted attribute.
            final String url = DynamicMarkupApplication.WEBJARS_MOUNT_POINT + file;
            // Any file not ending in .css becomes a script tag.
            if (file.endsWith(".css")) {
                head.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(url).append("\"/>");
            } else {
                head.append("<script src=\"").append(url).append("\"></script>");
            }
        }
        return head.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality by exact class only, whatever the files, so adding one library twice leaves the
        // head unchanged. A subclass counts as another library.
        return obj != null && obj.getClass() == getClass();
    }

    @Override
    public final int hashCode() {
        return getClass().hashCode();
    }

    /**
     * Puts the libraries the container needs in the document's head; a library new to the head
     * marks it changed.
     */
    public static <S extends Session<S>> void addRequiredLibraries(Html<S> document, MarkupContainer<S> container) {
        // A container needing none of these libraries leaves the head untouched.
        if (!(container instanceof IRequiresJQuery || container instanceof IRequiresJQueryUI
                || container instanceof IRequiresJQGrid || container instanceof IRequiresBootstrap)) {
            return;
        }
        final Head<S> head = document.getHead();
        // Each of these libraries runs on jQuery, so jQuery is rendered whichever one the
        // container asks for.
        head.renderJQuery();
        // Uses |= rather than ||, so every required library is added even after an earlier one
        // was. The head is marked changed at most once.
        boolean added = false;
        if (container instanceof IRequiresJQueryUI) {
            added |= head.addRequiredPackageResource(new JQueryUIPackageResource<S>());
        }
        if (container instanceof IRequiresJQGrid) {
            added |= head.addRequiredPackageResource(new JQGridPackageResource<S>());
        }
        if (container instanceof IRequiresBootstrap) {
            added |= head.addRequiredPackageResource(new BootstrapPackageResource<S>());
        }
        if (added) {
            document.headChanged();
        }
    }
}
