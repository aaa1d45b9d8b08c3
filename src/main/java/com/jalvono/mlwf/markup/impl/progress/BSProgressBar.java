/*
 * Renders a Bootstrap-styled progress bar as two nested divs: the outer div carries the "progress"
 * class plus an optional colour class, and the inner div carries the "bar" class with a width set
 * from the current value. BSProgressBarModel holds the value model and the chosen Type, and it
 * rebuilds the outer class list on every render. The inner div's anonymous model reads the same
 * value model through the outer model, so both divs reflect one value per request.
 */
package com.jalvono.mlwf.markup.impl.progress;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Div;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;
import com.jalvono.mlwf.resource.lib.bootstrap.IRequiresBootstrap;

public class BSProgressBar<S extends Session<S>> extends Div<S> implements IRequiresBootstrap {

    private static final long serialVersionUID = 1L;

    /**
     * Outer-div model that keeps the "progress" class fixed and swaps in at most one type class
     * per render.
     */
    public static class BSProgressBarModel<S extends Session<S>> extends DefaultMarkupContainerModel<S> {

        private static final long serialVersionUID = 1L;
        private final IObjectModel<S, Double> valueModel;
        /**
         * Stays null until setType is called, and null means no type class is added.
         */
        private Type type;

        /**
         * Each constant carries the CSS class name that getAttributes puts on the outer div.
         */
        public static enum Type {

            INFO("progress-info"),
            SUCCESS("progress-success"),
            WARNING("progress-warning"),
            DANGER("progress-danger");
            final String className;

            private Type(String className) {
                this.className = className;
            }
        }

        public BSProgressBarModel(IObjectModel<S, Double> valueModel) {
            // The base class is added once here, while type classes are handled separately in
            // getAttributes on every render.
            appendAttribute("class", "progress", " ");
            this.valueModel = valueModel;
            this.type = null;
        }

        @Override
        public synchronized String getAttributes(HttpServletRequestWrapper<S> request) {
            // The current value is passed so that a subclass overriding getType can pick a colour
            // from it.
            final Type currentType = getType(request, valueModel.getObject(request));
            // Every type class is stripped before the current one is appended, so changing the
            // type between renders never leaves two colour classes on the div.
            for (final Type toRemove : Type.values()) {
                removeFromAttribute("class", toRemove.className, " ");
            }
            if (currentType != null) {
                appendAttribute("class", currentType.className, " ");
            }
            return super.getAttributes(request);
        }

        public final IObjectModel<S, Double> getValueModel() {
            return valueModel;
        }

        /**
         * The default ignores both arguments and returns the fixed type, and subclasses can
         * override it to choose per request or per value.
         */
        public Type getType(HttpServletRequestWrapper<S> request, Double value) {
            return type;
        }

        /**
         * Returns this so it can be chained straight after the constructor.
         */
        public final BSProgressBarModel<S> setType(Type type) {
            this.type = type;
            return this;
        }
    }

    public BSProgressBar(Html<S> document, IObjectModel<S, Double> valueModel) {
        this(document, new BSProgressBarModel<S>(valueModel));
    }

    public BSProgressBar(Html<S> document, final BSProgressBarModel<S> progressBarModel) {
        super(document, progressBarModel);
        // The inner div is the visible bar, and its model reads progressBarModel rather than its
        // own value, so both divs stay tied to one source.
        addChild(new Div<S>(document, new DefaultMarkupContainerModel<S>() {

            private static final long serialVersionUID = 1L;

            @Override
            public final synchronized String getAttributes(HttpServletRequestWrapper<S> request) {
                // The value is concatenated as a Double, so 42.5 gives style "width:42.5%;" and
                // 100 gives "width:100.0%;".
                return appendAttributes(super.getAttributes(request),
                        //Styles
                        new DefaultMarkupContainerModel.Attribute("class", "bar"),
                        new DefaultMarkupContainerModel.Attribute("style",
                        "width:" + progressBarModel.getValueModel().getObject(request) + "%;"));
            }

        }));
    }

    @Override
    public final synchronized BSProgressBarModel<S> getModel() {
        // Both constructors hand a BSProgressBarModel to the superclass, and this cast depends on
        // that.
        return (BSProgressBarModel<S>) super.getModel();
    }
}
