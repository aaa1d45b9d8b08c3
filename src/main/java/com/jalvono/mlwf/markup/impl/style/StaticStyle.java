/*
 * Style element whose CSS comes from a static resource model and is minified on each render.
 * StaticStyleModel joins any inherited inner HTML with the compressed stylesheet text. If
 * compression throws an IOException, the error is logged and only the inherited content is
 * returned.
 */
package com.jalvono.mlwf.markup.impl.style;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.html.Style;
import com.jalvono.mlwf.markup.impl.model.StaticResourceModel;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;
import com.yahoo.platform.yui.compressor.CssCompressor;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StaticStyle<S extends Session<S>> extends Style<S> {

    private static final long serialVersionUID = 1L;

    public StaticStyle(Html<S> document, StaticResourceModel<S> objectModel) {
        super(document, new StaticStyleModel<S>(objectModel));
    }

    private static final class StaticStyleModel<S extends Session<S>> extends DefaultMarkupContainerModel<S> {

        private static final long serialVersionUID = 1L;
        private final StaticResourceModel<S> innerHtmlModel;

        public StaticStyleModel(StaticResourceModel<S> innerHtmlModel) {
            this.innerHtmlModel = innerHtmlModel;
        }

        /**
         * Runs the compressor on every call, with no caching of the result.
         */
        @Override
        public String getInnerHTML(HttpServletRequestWrapper<S> request) {
            StringBuilder sb = new StringBuilder();
            // Inherited content is kept and placed before the compressed CSS, and a null is
            // skipped.
            String old = super.getInnerHTML(request);
            if (old != null) {
                sb.append(old);
            }
            try {
                // Reads the raw CSS from the resource model for this request and feeds it to the
                // compressor through a reader.
                StringReader sr = new StringReader(innerHtmlModel.getObject(request));
                StringWriter sw = new StringWriter();
                CssCompressor cssCompressor = new CssCompressor(sr);
                cssCompressor.compress(sw, 8000);
                sw.flush();
                sw.close();
                sb.append(sw.toString());
            } catch (IOException e) {
                // Logged at SEVERE and swallowed, so the page still renders, just without this
                // stylesheet's rules.
                Logger.getLogger(StaticStyle.class.getName()).log(Level.SEVERE, "Error compressing CSS", e);
            }
            return sb.toString();
        }
    }
}
