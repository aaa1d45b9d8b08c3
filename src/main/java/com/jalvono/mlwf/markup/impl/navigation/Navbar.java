/*
 * Builds a navigation bar as three nested divs: the outer one carries the "navbar" class and an
 * optional position class, a "navbar-inner" div sits inside it, and a "container" div inside that
 * holds the brand link and link lists. canContainChild admits only the private structure divs
 * directly, so content goes through addBrandName and addNavlinkContainer, which add to the
 * container field. NavbarModel and NavlinkContainerModel each keep at most one position class by
 * clearing every enum value before appending.
 */
package com.jalvono.mlwf.markup.impl.navigation;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.MarkupContainer;
import com.jalvono.mlwf.markup.html.Div;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.link.ActionA;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;
import com.jalvono.mlwf.resource.lib.bootstrap.IRequiresBootstrap;

/**
 * Navbar component
 * @param <S>
 */
public class Navbar <S extends Session<S>> extends Div<S> implements IRequiresBootstrap{
    private static final long serialVersionUID = 1L;
    private static final String NAVBAR_CLASS = "navbar";
    private static final String NAVBAR_INNER_CLASS = "navbar-inner";
    private static final String CONTAINER_CLASS = "container";
    private static final String BRAND_NAME_CLASS = "brand";
    /**
     * Protected so NavlinkContainerModel in the same package can tag its list with the same nav
     * class.
     */
    protected static final String NAVCONTAINER_CLASS = "nav";
    
    public static final class NavbarModel<S extends Session<S>> extends DefaultMarkupContainerModel<S>{
        private static final long serialVersionUID = 1L;
        
        /**
         * Used to determine the navbar static position
         */
        public static enum Position{
            FIXED_TOP ("navbar-fixed-top"),
            FIXED_BOTTOM ("navbar-fixed-bottom");
            
            /**
             * Read by setPosition to remove or add this value in the class attribute.
             */
            final String className;
            private Position(final String className) {
                this.className = className;
            }
        }
        
        public NavbarModel() {
            super();
            appendAttribute("class", NAVBAR_CLASS, " ");
        }
        
        /**
         * Make this navbar a static position
         */
        public final NavbarModel<S> setPosition(final Position position) {
            // Removing every position first keeps at most one, so switching from FIXED_TOP to
            // FIXED_BOTTOM leaves only "navbar-fixed-bottom"; passing null just clears them.
            for (final Position toRemove : Position.values()) {
                removeFromAttribute("class", toRemove.className, " ");
            }
            if (position != null) {
                appendAttribute("class", position.className, " ");
            }
            return this;
        }
    }
    
    
    /**
     * Plain div tagged with one class at construction; the only child type the outer navbar
     * accepts.
     */
    private static final class NavbarStructure<S extends Session<S>> extends Div<S> implements IRequiresBootstrap{
        private static final long serialVersionUID = 1L;
        
        public NavbarStructure(final Html<S> document, final String className) {
            super(document, new DefaultMarkupContainerModel());
            getModel().appendAttribute("class", className, " ");
        }

        @Override
        public synchronized DefaultMarkupContainerModel<S> getModel() {
            return (DefaultMarkupContainerModel<S>) super.getModel();
        }
    }
    
    private final NavbarStructure<S> container;
    
    public Navbar(Html<S> document) {
        super(document, new NavbarModel());
        // Created first and kept in a field so later calls can add content to this innermost div.
        container = new NavbarStructure(document, CONTAINER_CLASS);
        addChild(new NavbarStructure(document, NAVBAR_INNER_CLASS).addChild(container));
    }

    @Override
    public final synchronized NavbarModel<S> getModel() {
        return (NavbarModel<S>) super.getModel();
    }

    @Override
    protected boolean canContainChild(MarkupContainer<S> markupContainer) {
        return (markupContainer instanceof NavbarStructure);
    }
    /**
     * Set the brand name. 
     * @param brandName
     */
    public final void addBrandName(final ActionA<S> brandName) {
        brandName.getModel().appendAttribute("class", BRAND_NAME_CLASS, " ");
        container.addChild(brandName);
    }
    
    /**
     * Set the links
     * @param navlinkContainer
     */
    public final void addNavlinkContainer(final NavlinkContainer<S> navlinkContainer){
        container.addChild(navlinkContainer);
    }
}
