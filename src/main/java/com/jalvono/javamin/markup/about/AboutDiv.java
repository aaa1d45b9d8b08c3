/*
 * Builds a fixed About panel at construction. It holds a heading whose text is looked up under the
 * "About" key in the resource bundles, and a paragraph with the product's full name as static
 * text.
 */
package com.jalvono.javamin.markup.about;

import com.jalvono.javamin.JavaMinSession;
import com.jalvono.mlwf.markup.html.Div;
import com.jalvono.mlwf.markup.html.H1;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.html.P;
import com.jalvono.mlwf.markup.impl.label.Label;
import com.jalvono.mlwf.markup.impl.model.StaticModel;
import com.jalvono.mlwf.markup.impl.model.StringResourceModel;

/**
 * The About panel: the product's name.
 */
public class AboutDiv extends Div<JavaMinSession> {

    private static final long serialVersionUID = 1L;

    public AboutDiv(Html<JavaMinSession> document) {
        super(document);
        // addChild returns the container itself, so the heading and its label are built and added
        // in one expression.
        this.addChild(new H1<JavaMinSession>(document).addChild(new Label<JavaMinSession>(document,
                new StringResourceModel<JavaMinSession>("About"))));
        this.addChild(new P<JavaMinSession>(document).addChild(new Label<JavaMinSession>(document,
                new StaticModel<JavaMinSession, String>("JavaMin - Java Management Interface"))));
    }
}
