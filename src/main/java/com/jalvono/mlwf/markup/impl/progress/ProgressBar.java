/*
 * Renders a div turned into a jQuery UI progress bar by an inline script child. The model gives
 * the div a generated markup id, and the script looks that id up on each render to build its "#id"
 * selector. It also reads the value model on that same render, so the value sent to the widget is
 * the one for the current request.
 */
package com.jalvono.mlwf.markup.impl.progress;

import com.jalvono.mlwf.DynamicMarkupApplication;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Div;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.impl.script.InlineScript;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;
import com.jalvono.mlwf.resource.lib.jquery.ui.IRequiresJQueryUI;

public class ProgressBar<S extends Session<S>> extends Div<S> implements IRequiresJQueryUI {

    private static final long serialVersionUID = -4352777717246274311L;

    /**
     * Holds the value model and makes sure the div always has a markup id for the script to
     * select.
     */
    private static final class ProgressBarModel<S extends Session<S>> extends DefaultMarkupContainerModel<S> {

        private static final long serialVersionUID = 1L;
        private IObjectModel<S, Double> valueModel;

        public ProgressBarModel(IObjectModel<S, Double> valueModel) {
            this.valueModel = valueModel;
            // An id is generated up front because the child script's selector is built from it.
            setMarkupId(DynamicMarkupApplication.generateId());
        }

        @Override
        public final synchronized ProgressBarModel<S> setMarkupId(String markupId) {
            // A null id would leave the script with an empty selector, so it is rejected here.
            if (markupId == null) {
                throw new IllegalArgumentException("markupId can't be null");
            }
            super.setMarkupId(markupId);
            return this;
        }

        public final IObjectModel<S, Double> getValueModel() {
            return valueModel;
        }
    }

    public ProgressBar(Html<S> document, IObjectModel<S, Double> objectModel) {
        super(document, new ProgressBarModel<S>(objectModel));
        addChild(new InlineScript<S>(document, new IObjectModel<S, String>() {

            private static final long serialVersionUID = 1L;

            @Override
            public String getObject(HttpServletRequestWrapper<S> requestWrapper) {
                final StringBuilder script = new StringBuilder();
                // Builds "$(document).ready(function() {$( '#ID').progressbar(" using the div's id
                // at render time.
                script.append("$(document).ready(function() {$( '#").append(getModel().getMarkupId()).append("').progressbar(");
                Double value = getModel().getValueModel().getObject(requestWrapper);
                // With no value the widget is created with its defaults, as ".progressbar()"; with
                // 30 the call becomes ".progressbar({value:30.0})".
                if (value != null) {
                    script.append("{value:").append(value).append("}");
                }
                script.append(");});");
                return script.toString();
            }
        }));
    }

    @Override
    public final synchronized ProgressBarModel<S> getModel() {
        return (ProgressBarModel<S>) super.getModel();
    }
}
