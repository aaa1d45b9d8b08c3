/*
 * Checked exception for rejected raw field input; form submission collects it per field.
 */
package com.jalvono.mlwf.markup.impl.form.model;

public class ValidationException extends Exception {

private static final long serialVersionUID = -1121546587002887683L;

	public ValidationException(String message){
		super(message);
	}
}
