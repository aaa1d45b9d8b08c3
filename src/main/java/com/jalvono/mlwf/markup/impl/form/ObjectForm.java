/*
 * A form element backed by an ObjectFormModel. The constructor registers the form with its model,
 * whose response action needs the form and document ids to find this form when a submission
 * arrives.
 */
package com.jalvono.mlwf.markup.impl.form;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Form;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.form.model.ObjectFormModel;

/**
 * 
 * ObjectForm element. Represents an ObjectForm backed by an {@link ObjectFormModel}
 * 
 * 
 * @param <S>
 */
public class ObjectForm<S extends Session<S>, T> extends Form<S> {

	private static final long serialVersionUID = 1L;

	public ObjectForm(Html<S> document, ObjectFormModel<S, T> model) {
		super(document, model);
		model.setObjectForm(this);
	}

	@Override
	public synchronized ObjectFormModel<S, T> getModel() {
		return (ObjectFormModel<S, T>) super.getModel();
	}

}
