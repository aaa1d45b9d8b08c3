/*
 * Field model rendered as an input of type password. Unlike TextFieldModel it adds no value
 * attribute, so the current property value is not written into the page.
 */
package com.jalvono.mlwf.markup.impl.form.model;

import com.jalvono.mlwf.Session;

/**
 * Model for PasswordFields
 * 
 * @param <S>
 * @param <T>
 */
public class PasswordFieldModel<S extends Session<S>, T> extends AbstractObjectFormFieldModel<S, T> {

	private static final long serialVersionUID = 1L;

	public PasswordFieldModel(Class<T> type, ObjectFormModel<S, ?> formModel, String propertyExpression) {
		super(type, formModel, propertyExpression);
		this.putAttribute("type", "password");
	}
	
}
