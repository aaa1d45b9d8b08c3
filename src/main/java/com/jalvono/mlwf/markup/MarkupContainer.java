/*
 * Each container knows its web page, its model, its parent and an ordered list of children.
 * addChild and replaceChild pass every new child through adopt, which checks canContainChild, sets
 * the parent and, for document containers, adds the libraries they need to the document head.
 * Rendering writes the opening tag with the model's markup id and attributes, then the model's
 * inner HTML and the children in order, then the closing tag, all as UTF-8. visitChildren walks
 * the same tree depth first under a controller. The child list has its own lock and is copied
 * before each iteration.
 */
package com.jalvono.mlwf.markup;

import com.jalvono.mlwf.DynamicMarkupApplication;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.DocumentMarkupContainer;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;
import com.jalvono.mlwf.markup.model.IMarkupContainerModel;
import com.jalvono.mlwf.markup.visit.IVisitor;
import com.jalvono.mlwf.markup.visit.VisitorController;
import com.jalvono.mlwf.resource.WebPage;
import com.jalvono.mlwf.resource.lib.AbstractPackageResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A node of the markup tree of a web page: an element with a model and child elements.
 */
public abstract class MarkupContainer<S extends Session<S>> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A random UUID per instance, separate from the model's markup id written into the HTML.
     */
    private final UUID id = UUID.randomUUID();
    private final WebPage<S> webPage;
    private final IMarkupContainerModel<S> model;
    private final List<MarkupContainer<S>> children = new ArrayList<MarkupContainer<S>>();
    private MarkupContainer<S> parent;

    public MarkupContainer(WebPage<S> webPage) {
        this(webPage, new DefaultMarkupContainerModel<S>());
    }

    public MarkupContainer(WebPage<S> webPage, IMarkupContainerModel<S> model) {
        this.webPage = webPage;
        this.model = model;
    }

    public final UUID getId() {
        return id;
    }

    public final WebPage<S> getWebPage() {
        return webPage;
    }

    @SuppressWarnings("unchecked")
    public final DynamicMarkupApplication<S> getApplication() {
        return DynamicMarkupApplication.get();
    }

    public synchronized IMarkupContainerModel<S> getModel() {
        return model;
    }

    public synchronized MarkupContainer<S> getParent() {
        return parent;
    }

    /**
     * @return this container
     * @throws IllegalArgumentException when this container can't contain the child
     */
    public final MarkupContainer<S> addChild(MarkupContainer<S> child) {
        // adopt runs first, so a rejected child is never added and this container stays unchanged.
        adopt(child);
        synchronized (children) {
            children.add(child);
        }
        return this;
    }

    /**
     * Puts the new child in the old child's place.
     */
    public final void replaceChild(MarkupContainer<S> oldChild, MarkupContainer<S> newChild) {
        synchronized (children) {
            final int index = children.indexOf(oldChild);
            // Checked before adopt, so a failed replace leaves the new child's parent untouched.
            if (index < 0) {
                throw new IllegalArgumentException("Not a child of this container");
            }
            adopt(newChild);
            children.set(index, newChild);
        }
        // The old child is detached only after the swap; its own children stay attached to it.
        oldChild.setParent(null);
    }

    public final void removeAllChildren() {
        for (MarkupContainer<S> child : getChildren()) {
            child.setParent(null);
        }
        synchronized (children) {
            children.clear();
        }
    }

    protected boolean canContainChild(MarkupContainer<S> markupContainer) {
        // Subclasses may narrow this. The default accepts any non-null container, so adding null
        // throws.
        return markupContainer != null;
    }

    /**
     * Visits the descendants of this container, depth first. Before each visit the controller is
     * set back to the state it was handed in with; a visit that leaves it at STOP ends the walk
     * with that visit's result, CONTINUE_NON_RECURSIVE skips the visited container's children.
     *
     * @return the result of the visit that stopped the walk, or null
     */
    @SuppressWarnings("unchecked")
    public final <T> T visitChildren(VisitorController controller, IVisitor<S, T> visitor) {
        final Object[] result = new Object[1];
        // The one-element array carries the stopping visit's result out of the recursion. A stop
        // whose visit returned null also yields null, as does a walk that never stops. Example:
        // with CONTINUE handed in, a visitor that stops at a grandchild returning TRUE makes the
        // top call return TRUE.
        return visitChildren(controller, controller.getController(), visitor, result) ? (T) result[0] : null;
    }

    private <T> boolean visitChildren(VisitorController controller, VisitorController.Controller initial,
            IVisitor<S, T> visitor, Object[] result) {
        for (MarkupContainer<S> child : getChildren()) {
            // Resetting here keeps a CONTINUE_NON_RECURSIVE left by one visit from carrying over
            // to the next sibling.
            controller.setController(initial);
            final T visited = visitor.visit(controller, child);
            if (controller.getController() == VisitorController.Controller.STOP) {
                result[0] = visited;
                return true;
            }
            // Any state other than STOP or CONTINUE skips this child's descendants. A stop deep
            // below returns true up through every level.
            if (controller.getController() == VisitorController.Controller.CONTINUE
                    && child.visitChildren(controller, initial, visitor, result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called before each rendering of this container.
     */
    protected void onBeforeRender(HttpServletRequestWrapper<S> request) {
    }

    protected abstract String getTagName();

    public final String getMarkup(HttpServletRequestWrapper<S> request) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            renderMarkup(request, out);
        } catch (IOException e) {
            // The IOException becomes unchecked. The bytes are decoded as UTF-8, the same charset
            // write encodes with.
            throw new IllegalStateException(e);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Writes the element, or nothing when its model is not visible.
     */
    public final void renderMarkup(HttpServletRequestWrapper<S> request, OutputStream outputStream) throws IOException {
        // An invisible container writes nothing, not even its children, and onBeforeRender is not
        // called.
        if (!getModel().isVisible()) {
            return;
        }
        onBeforeRender(request);
        final StringBuilder tag = new StringBuilder("<").append(getTagName());
        if (getModel().getMarkupId() != null) {
            tag.append(" id=\"").append(getModel().getMarkupId()).append("\"");
        }
        // Appended straight after the tag name or id, so non-null attributes must begin with a
        // space, as in ' class="x"'; otherwise they run into the tag name.
        final String attributes = getModel().getAttributes(request);
        if (attributes != null) {
            tag.append(attributes);
        }
        write(outputStream, tag.append(">").toString());
        renderMarkupContent(request, outputStream);
        write(outputStream, "</" + getTagName() + ">");
    }

    /**
     * Writes the model's inner HTML, then the children.
     */
    protected void renderMarkupContent(HttpServletRequestWrapper<S> request, OutputStream outputStream) throws IOException {
        final String innerHTML = getModel().getInnerHTML(request);
        if (innerHTML != null) {
            write(outputStream, innerHTML);
        }
        for (MarkupContainer<S> child : getChildren()) {
            child.renderMarkup(request, outputStream);
        }
    }

    private static void write(OutputStream outputStream, String text) throws IOException {
        outputStream.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private List<MarkupContainer<S>> getChildren() {
        synchronized (children) {
            // The copy lets callers iterate without holding the lock while others add or replace
            // children.
            return new ArrayList<MarkupContainer<S>>(children);
        }
    }

    private synchronized void setParent(MarkupContainer<S> parent) {
        this.parent = parent;
    }

    /**
     * Takes the child in and puts the libraries it needs in its document's head.
     */
    private void adopt(MarkupContainer<S> child) {
        if (!canContainChild(child)) {
            throw new IllegalArgumentException(getClass().getName() + " can't contain "
                    + (child == null ? null : child.getClass().getName()));
        }
        child.setParent(this);
        // Library registration happens when the child is adopted, not when it is rendered.
        if (child instanceof DocumentMarkupContainer) {
            AbstractPackageResource.addRequiredLibraries(((DocumentMarkupContainer<S>) child).getDocument(), child);
        }
    }
}
