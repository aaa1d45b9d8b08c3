/*
 * Base model for form inputs bound to one property of the form's object. Rendering reads the
 * property and turns it into text with a converter. Submission validates the raw request value,
 * converts it back and writes it to the property. A generated id serves as both markup id and
 * input name, and the form uses that name to find this field's value among the request parameters.
 */
package com.jalvono.mlwf.markup.impl.form.model;

import com.jalvono.mlwf.DynamicMarkupApplication;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.impl.model.PropertyModel;
import com.jalvono.mlwf.markup.impl.model.convert.ConverterException;
import com.jalvono.mlwf.markup.impl.model.convert.IConverter;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractObjectFormFieldModel<S extends Session<S>, T> extends DefaultMarkupContainerModel<S> {

	private static final long serialVersionUID = 1L;

	private final Class<T> type;
	private final PropertyModel<S, T> propertyModel;
	private final String name;

	private boolean enabled;
	private IConverter<S, T> customConverter;

	public AbstractObjectFormFieldModel(Class<T> type, ObjectFormModel<S, ?> formModel, String propertyExpression) {
		this.type = type;
		this.name = DynamicMarkupApplication.generateId();
		this.setMarkupId(name);
		this.enabled = true;
		// The expression is resolved against the form's object model, so reads and writes go
		// through whatever object that model yields for the request.
		this.propertyModel = new PropertyModel<S, T>(formModel.getObjectModel(), propertyExpression);
	}

	@Override
	public synchronized String getAttributes(HttpServletRequestWrapper<S> requestWrapper) {
		// Fields start enabled; a disabled one gets disabled="disabled" here, and the form also
		// skips it on submit.
		List<Attribute> attributes = new ArrayList<Attribute>(1);
		// Input name
		attributes.add(new Attribute("name", name));
		// disabled
		if (!enabled){
			attributes.add(new Attribute("disabled", "disabled"));
		}
		
		return appendAttributes(super.getAttributes(requestWrapper), attributes.toArray(new Attribute[attributes.size()]));
	}
	
	/**
	 * Uses the custom converter if one is set, otherwise the application's converter for the type.
	 * Without either, it falls back to String.valueOf, so a null property renders as "null".
	 */
	final protected String getConvertedValue(HttpServletRequestWrapper<S> requestWrapper) {
		T value = propertyModel.getObject(requestWrapper);
		IConverter converter = getConverter(requestWrapper);
		if (converter != null){
			return converter.toString(requestWrapper, value);
		}
		return String.valueOf(value);
	}
	
	/**
	 * 
	 * Validates the raw input and, if valid, converts it and stores it in the bound property.
	 * 
	 * @param requestWrapper
	 * @param rawInput
	 * @throws ValidationException
	 * @throws ConverterException
	 */
	public final void submitField(HttpServletRequestWrapper<S> requestWrapper, String rawInput) throws ValidationException, ConverterException {
		// Nothing is written when validateRaw returns false. A thrown ValidationException or
		// ConverterException leaves the property unchanged and is collected by the form.
		if (validateRaw(rawInput)){
			T convertedObject = getValue(requestWrapper, rawInput);
			propertyModel.setObject(requestWrapper, convertedObject);
		}
	}
	
	/**
	 * Hook for subclasses; by default every raw input passes.
	 */
	protected boolean validateRaw(String rawInput) throws ValidationException{
		return true;
	}
	
	/**
	 * There is no string fallback here: with no converter for the type, submission fails with a
	 * ConverterException.
	 */
	private final T getValue(HttpServletRequestWrapper<S> requestWrapper, String formValue) throws ConverterException {
		T ret = null;
		IConverter converter = getConverter(requestWrapper);
		if (converter != null){
			ret = (T)converter.toObject(requestWrapper, formValue);
		}else{
			throw new ConverterException("There is no valid converter for this class: " + type.getName());
		}
		return ret; 
	}

	@SuppressWarnings("unchecked")
	private IConverter getConverter(HttpServletRequestWrapper<S> requestWrapper) {
		// A custom converter set on this model takes priority over the one the application holds
		// for the type.
		IConverter converter = getCustomConverter();
		if (converter == null){
			converter = requestWrapper.getApplication().getConverter(type);
		}
		return converter;
	}

	public final String getName() {
		return name;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final String getPropertyExpression(){
		return propertyModel.getPropertyExpression();
	}
	
	public final IConverter<S, T> getCustomConverter() {
		return customConverter;
	}

	public final AbstractObjectFormFieldModel<S, T> setCustomConverter(IConverter<S, T> customConverter) {
		this.customConverter = customConverter;
		return this;
	}

	
}
