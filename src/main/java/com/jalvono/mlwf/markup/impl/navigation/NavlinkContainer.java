/*
 * A list element tagged with the nav class that holds only NavLink items, with a model that can
 * pull it left or right and a method that moves the "active" class to one chosen item.
 * setActiveChild visits the children and rewrites each NavLink's class attribute, so at most one
 * item ends up marked after each call.
 */
package com.jalvono.mlwf.markup.impl.navigation;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.MarkupContainer;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.html.Ul;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;
import com.jalvono.mlwf.markup.visit.IVisitor;
import com.jalvono.mlwf.markup.visit.VisitorController;
import com.jalvono.mlwf.resource.lib.bootstrap.IRequiresBootstrap;

public class NavlinkContainer<S extends Session<S>> extends Ul<S> implements IRequiresBootstrap{
    private static final long serialVersionUID = 1L;
    
    public static final class NavlinkContainerModel<S extends Session<S>> extends DefaultMarkupContainerModel<S>{
        private static final long serialVersionUID = 1L;
        
        public static enum Position {
            PULL_LEFT("pull-left"),
            PULL_RIGHT("pull-right");
            
            final String className;
            private Position(final String className) {
                this.className = className;
            }

        }
        
        public NavlinkContainerModel() {
            super();
            appendAttribute("class", Navbar.NAVCONTAINER_CLASS, " ");
        }   
        
        /**
         * Sets a fixed position for the current navlink container 
         * @param position
         * @return Returns this object. Can be used to chain other method calls.
         */
        public final NavlinkContainerModel<S> setPosition(final Position position) {
            // Clears both pull classes first so only the requested one remains; null leaves
            // neither.
            for (final Position toRemove : Position.values()) {
                removeFromAttribute("class", toRemove.className, " ");
            }
            if (position != null) {
                appendAttribute("class", position.className, " ");
            }
            return this;
        }
    }
    
    public NavlinkContainer(final Html<S> document) {
        super(document, new NavlinkContainerModel());
    }
    
    @Override
    public synchronized NavlinkContainerModel<S> getModel() {
        return (NavlinkContainerModel<S>) super.getModel();
    }
    
    @Override
    protected boolean canContainChild(final MarkupContainer<S> markupContainer) {
        // Only NavLink items are allowed as children, the same type setActiveChild marks.
        return (markupContainer instanceof NavLink);
    }
    
    /**
     * Sets the current active child.
     * @param navLink An already added navlink.
     */
    public void setActiveChild(final NavLink<S> navLink) {
        // A null argument changes nothing; it does not clear the current active item.
        if (navLink != null) {
            visitChildren(new VisitorController(VisitorController.Controller.CONTINUE_NON_RECURSIVE), new IVisitor<S, Object> () {
                @Override
                public Object visit(VisitorController controller, MarkupContainer<S> markupContainer) {
                    if (markupContainer instanceof NavLink) {
                        final NavLink<S> child = (NavLink<S>) markupContainer;
                        // Every item loses "active" before the match test, so an earlier choice is
                        // cleared and the class is never appended twice; if navLink is not a
                        // child, no item stays active.
                        child.getModel().removeFromAttribute("class", "active", " ");
                        // E.g. with items a, b, c where b was active, calling with c strips b and
                        // tags c.
                        if (navLink.equals(markupContainer)) {
                            child.getModel().appendAttribute("class", "active", " ");
                        }
                    }
                    return null;
                }
            });
        }
    }
}
