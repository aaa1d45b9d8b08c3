/*
 * An input for text, bound through a TextFieldModel to the property that the expression names on
 * the form's object. Unlike the password field, its model writes the property's current value into
 * the rendered value attribute.
 */
package com.jalvono.mlwf.markup.impl.form;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Input;
import com.jalvono.mlwf.markup.impl.form.model.TextFieldModel;

/**
 * 
 * Form Input text {@link Input} element.
 * 
 * 
 * @param <S>
 */
public class TextField<S extends Session<S>, T> extends Input<S> {

	private static final long serialVersionUID = 1L;

	public TextField(Class<T> type, ObjectForm<S, ?> objectForm, String propertyExpression) {
		super(objectForm.getDocument(), new TextFieldModel<S, T>(type, objectForm.getModel(), propertyExpression));
	}

	@Override
	public synchronized TextFieldModel<S, T> getModel() {
		return (TextFieldModel<S, T>) super.getModel();
	}
}
