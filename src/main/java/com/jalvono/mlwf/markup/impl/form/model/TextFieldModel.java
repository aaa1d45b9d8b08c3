/*
 * Field model rendered as an input of type text, whose value attribute holds the bound property
 * converted to a string.
 */
package com.jalvono.mlwf.markup.impl.form.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

/**
 * Model for TextFields
 * 
 * @param <S>
 * @param <T>
 */
public class TextFieldModel<S extends Session<S>, T> extends AbstractObjectFormFieldModel<S, T> {

	private static final long serialVersionUID = 1L;

	public TextFieldModel(Class<T> type, ObjectFormModel<S, ?> formModel, String propertyExpression) {
		super(type, formModel, propertyExpression);
		this.putAttribute("type", "text");
	}
	
	@Override
	public synchronized String getAttributes(HttpServletRequestWrapper<S> requestWrapper) {
		// For example, an Integer property holding 42, with a converter mapping it to "42",
		// renders value="42".
		return appendAttributes(super.getAttributes(requestWrapper),
				new Attribute("value", getConvertedValue(requestWrapper)));
	}

}
