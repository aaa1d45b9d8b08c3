/*
 * Script element whose text is computed on every render from a supplied string model.
 * StaticScriptModel puts any inner HTML from the base script model first and appends the supplied
 * model's text after it.
 */
package com.jalvono.mlwf.markup.impl.script;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.html.Script;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.model.html.DefaultScriptModel;

import java.io.Serializable;

public class InlineScript<S extends Session<S>> extends Script<S> {

    private static final long serialVersionUID = 1L;

    public InlineScript(Html<S> document, IObjectModel<S, String> objectModel) {
        super(document, new StaticScriptModel<S>(objectModel));
    }

    /**
     * Script model that appends the text of a per-request string model to the inherited content.
     */
    private static final class StaticScriptModel<S extends Session<S>> extends DefaultScriptModel<S> implements Serializable {

        private static final long serialVersionUID = 8525054248905759525L;
        private final IObjectModel<S, String> innerHtmlModel;

        public StaticScriptModel(IObjectModel<S, String> innerHtmlModel) {
            this.innerHtmlModel = innerHtmlModel;
        }

        @Override
        public String getInnerHTML(HttpServletRequestWrapper<S> request) {
            StringBuilder sb = new StringBuilder();
            // Inherited content is kept and goes first, and a null result is skipped rather than
            // written out.
            String old = super.getInnerHTML(request);
            if (old != null) {
                sb.append(old);
            }
            // Evaluated on each call, so the script text can change from one request to the next.
            sb.append(innerHtmlModel.getObject(request));
            return sb.toString();
        }
    }
}
