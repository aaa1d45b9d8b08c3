/*
 * Form model that binds a form to an object model and handles its submission. Each render
 * registers an action URL for a response action. When that URL is requested, the action finds the
 * form by its stored ids, and submit walks the form's children, pushing each visible, enabled
 * field's request value into the bound property before the onSubmit hook runs. The reply comes
 * from a resource provider, by default the form's document page. setObjectForm must be called, as
 * ObjectForm's constructor does, before a submission can find the form.
 */
package com.jalvono.mlwf.markup.impl.form.model;

import com.jalvono.mlwf.DynamicMarkupApplication;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.action.ResourceProviderResponseAction;
import com.jalvono.mlwf.markup.MarkupContainer;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.form.ObjectForm;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.impl.model.convert.ConverterException;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;
import com.jalvono.mlwf.markup.visit.IVisitor;
import com.jalvono.mlwf.markup.visit.VisitorController;
import com.jalvono.mlwf.provider.IResourceProvider;
import com.jalvono.mlwf.resource.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 
 * Form model
 * 
 * 
 * @param <S>
 * @param <T> object that will be modified by the ObjectForm
 */
public class ObjectFormModel<S extends Session<S>, T> extends DefaultMarkupContainerModel<S> {

	private static final long serialVersionUID = 1L;

	private final IObjectModel<S, T> objectModel;
	private final ObjectFormResponseAction<S, T> objectFormResponseAction;
	
	public enum Method {
		POST ("post"),
		GET ("get");
		
		private final String method;
		Method(String method){
			this.method = method;
		}
	}

	public ObjectFormModel(IObjectModel<S, T> objectModel) {
		// By default the response is the web page of the document that holds the form.
		this(objectModel, new DefaultFormResourceProvider<S>());
	}

	public ObjectFormModel(IObjectModel<S, T> objectModel, IResourceProvider<S> responseResourceProvider) {
		this.objectModel = objectModel;
		this.setMarkupId(DynamicMarkupApplication.generateId());
		// Forms post unless setMethod is later called with GET.
		this.setMethod(Method.POST);
		this.objectFormResponseAction = new ObjectFormResponseAction<S, T>(responseResourceProvider);
	}

	@Override
	public final synchronized String getAttributes(HttpServletRequestWrapper<S> requestWrapper) {
		// Each render removes the URL found in the action attribute, then registers the response
		// action under a new URL and appends it as the action.
		String ACTION_ATTRIBUTE = "action";
		// Remove the previous action
		requestWrapper.removeUrl(getAttribute(ACTION_ATTRIBUTE));
		// Register a new url for the response action
		return this.appendAttributes(super.getAttributes(requestWrapper), new Attribute(ACTION_ATTRIBUTE, requestWrapper
				.registerURL(objectFormResponseAction)));
	}

	@Override
	public final synchronized ObjectFormModel<S, T> setMarkupId(String markupId) {
		if (markupId == null) {
			throw new IllegalArgumentException("markupId can't be null");
		}
		super.setMarkupId(markupId);
		return this;
	}

	/**
	 * Field errors are gathered into these lists instead of being thrown, so one failing field
	 * does not stop the others from being set; onSubmit runs after every field has been visited.
	 */
	public final void submit(HttpServletRequestWrapper<S> requestWrapper) {
		List<ValidationException> validationExceptions = new ArrayList<ValidationException>();
		List<ConverterException> converterExceptions = new ArrayList<ConverterException>();
		objectFormResponseAction.submitChildren(requestWrapper, validationExceptions, converterExceptions);
		onSubmit(requestWrapper);
	}

	/**
	 * Override to act on the object after its fields were written.
	 */
	protected void onSubmit(HttpServletRequestWrapper<S> requestWrapper) {
		// override this
	}
	
	public final IObjectModel<S, T> getObjectModel() {
		return objectModel;
	}

	public final void setMethod(Method method){
		// Writes the lower-case name, for example "post", into the method attribute.
		putAttribute("method", method.method);
	}

	public final void setObjectForm(ObjectForm<S, T> objectForm) {
		objectFormResponseAction.setObjectForm(objectForm);
	}

	private static final class ObjectFormResponseAction<S extends Session<S>, T> extends ResourceProviderResponseAction<S> {

		private static final long serialVersionUID = -2683996694054714920L;

		/**
		 * Only ids are kept; the document and form are looked up through the application on each
		 * request.
		 */
		private UUID documentId;
		private UUID objectFormId;

		public ObjectFormResponseAction(IResourceProvider<S> resourceProvider) {
			super(resourceProvider);
		}

		/**
		 * Runs when the registered action URL is requested and expects the element with
		 * objectFormId to be the ObjectForm passed to setObjectForm.
		 */
		@Override
		public void action(HttpServletRequestWrapper<S> requestWrapper, HttpServletResponseWrapper response) {
			((ObjectForm<S, T>)this.getDocument().getElementById(objectFormId))
					.getModel().submit(requestWrapper);
		}

		private void submitChildren(final HttpServletRequestWrapper<S> requestWrapper, final List<ValidationException> validationExceptions, final List<ConverterException> converterExceptions) {
			// Fields map to parameters by their generated name. For a name posted more than once,
			// only the first value is used, and a field whose name is absent keeps its property
			// unchanged.
			final Map<String, String[]> values = requestWrapper.getParameterMap();
			this.getDocument().getElementById(objectFormId).visitChildren(new VisitorController(), new IVisitor() {
				@Override
				public Object visit(VisitorController controller, MarkupContainer child) {
					// Children with an AbstractObjectFormFieldModel are submitted if visible and enabled;
					// otherwise their descendants are skipped
					if (child.getModel() instanceof AbstractObjectFormFieldModel<?, ?>){
						@SuppressWarnings("unchecked")
						AbstractObjectFormFieldModel<S, ?> fieldModel = (AbstractObjectFormFieldModel<S, ?>) child.getModel();
						if (fieldModel.isVisible() && fieldModel.isEnabled()){
							if (values.containsKey(fieldModel.getName())){
								try{
									fieldModel.submitField(requestWrapper, values.get(fieldModel.getName())[0]);
								}catch(ConverterException e){
									converterExceptions.add(e);
								}catch(ValidationException e){
									validationExceptions.add(e);
								}
							}
						}else{
							controller.setController(VisitorController.Controller.CONTINUE_NON_RECURSIVE);
						}
					}
					return null;
				}
			});
		}
		
		public final void setObjectForm(ObjectForm<S, ?> objectForm) {
			this.objectFormId = objectForm.getId();
			this.documentId = objectForm.getDocument().getId();
			// The default provider also needs the document id so it can return the page as the
			// response.
			if (this.getResourceProvider() instanceof DefaultFormResourceProvider<?>){
				((DefaultFormResourceProvider<S>) this.getResourceProvider()).setObjectForm(objectForm);
			}
		}

		private final Html<S> getDocument(){
			return this.getApplication().getDocument(documentId);
		}
	}

	private static final class DefaultFormResourceProvider<S extends Session<S>>
			implements IResourceProvider<S> {

		private static final long serialVersionUID = -4098392488885957026L;
		
		private UUID documentId;
		
		@Override
		public final Resource<S> getResource(HttpServletRequestWrapper<S> requestWrapper) {
			// documentId stays null until setObjectForm has been called.
			return DynamicMarkupApplication.get().getDocument(documentId).getWebPage();
		}

		public final void setObjectForm(ObjectForm<S, ?> objectForm) {
			this.documentId = objectForm.getDocument().getId();
		}
		
	}

}
