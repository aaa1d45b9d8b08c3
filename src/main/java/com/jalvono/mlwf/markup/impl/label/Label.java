package com.jalvono.mlwf.markup.impl.label;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.html.Span;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;

/**
 * Displays readable representation of its object model.
 * 
 * <ul>
 * <li>If the model has a custom converter, that converter is used.</li>
 * <li>Otherwise it tries to find a converter for the object's class using the application.</li>
 * <li>If no converter is found String.valueOf() representation is used.</li>
 * </ul>
 * 
 * @param <S> The type of the session object that is associated to the request and response object at runtime.
 */
public class Label<S extends Session<S>> extends Span<S> {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a label.
     *
     * @param page The DOM document.
     * @param objectModel The object model
     */
    public Label(Html<S> page, final IObjectModel<S, ?> objectModel) {
        // The label model wraps the object model, so the text is produced again from the request
        // on every render rather than fixed at construction.
        super(page, new LabelModel<>(objectModel) );
    }
    
    /**
     * The cast holds because the constructor only ever passes a LabelModel to the parent.
     */
    @Override
    public synchronized LabelModel<S, ?> getModel() {
        return (LabelModel<S, ?>) super.getModel();
    }
}
