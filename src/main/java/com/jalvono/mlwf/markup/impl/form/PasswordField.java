/*
 * An input for a password, bound through a PasswordFieldModel to the property that the expression
 * names on the form's object. It joins the form's document, and its value is read on submit when
 * it sits among the form's children.
 */
package com.jalvono.mlwf.markup.impl.form;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Input;
import com.jalvono.mlwf.markup.impl.form.model.PasswordFieldModel;

/**
 * 
 * Form Input password {@link Input} element.
 * 
 * 
 * @param <S>
 */
public class PasswordField<S extends Session<S>, T> extends Input<S> {

	private static final long serialVersionUID = 1L;

	public PasswordField(Class<T> type, ObjectForm<S, ?> objectForm, String propertyExpression) {
		super(objectForm.getDocument(), new PasswordFieldModel<S, T>(type, objectForm.getModel(), propertyExpression));
	}

	@Override
	public synchronized PasswordFieldModel<S, T> getModel() {
		return (PasswordFieldModel<S, T>) super.getModel();
	}
}
