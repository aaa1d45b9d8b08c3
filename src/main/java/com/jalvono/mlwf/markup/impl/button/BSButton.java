/*
 * Renders an AJAX link as a Bootstrap-styled button. The nested model starts the class attribute
 * with "btn" and lets one colour-type class be swapped in through setType. The button hands that
 * model to its AjaxLink parent and narrows getModel to return it.
 */
package com.jalvono.mlwf.markup.impl.button;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.link.AjaxLink;
import com.jalvono.mlwf.markup.impl.link.model.AjaxLinkModel;
import com.jalvono.mlwf.resource.lib.bootstrap.IRequiresBootstrap;

/**
 * 
 * Button styled with Bootstrap
 * 
 * @param <S>
 */
public class BSButton<S extends Session<S>> extends AjaxLink<S> implements IRequiresBootstrap {

	private static final long serialVersionUID = 1L;

	public static final class BSButtonModel<S extends Session<S>> extends AjaxLinkModel<S> {
		
		private static final long serialVersionUID = 1L;

		public enum Type{
			PRIMARY ("btn-primary"),
			INFO ("btn-info"),
			SUCCESS ("btn-success"),
			WARNING ("btn-warning"),
			DANGER ("btn-danger"),
			INVERSE ("btn-inverse");
			
			final String className;
			
			private Type(final String className){
				this.className = className;
			}
		}
		
		public BSButtonModel(Html<S> document) {
			super(document);
			appendAttribute("class", "btn", " ");
		}
		
		/**
		 * Every Type's class is removed first, so at most one type class is kept, and null leaves
		 * only the other classes such as "btn". For example, setType(PRIMARY) followed by
		 * setType(DANGER) ends with "btn btn-danger".
		 */
		public final BSButtonModel<S> setType(final Type type){
			for (Type toRemove : Type.values()){
				removeFromAttribute("class", toRemove.className, " ");
			}
			if (type != null){
				appendAttribute("class", type.className, " ");
			}
			return this;
		}

	}

	public BSButton(Html<S> document) {
		super(document, new BSButtonModel<S>(document));
	}

	/**
	 * The cast matches the BSButtonModel that the constructor passes to the parent.
	 */
	@Override
	public synchronized BSButtonModel<S> getModel() {
		return (BSButtonModel<S>) super.getModel();
	}

}
