package com.jalvono.mlwf.markup.impl.link;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.action.IResponseAction;
import com.jalvono.mlwf.markup.html.A;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.link.model.DefaultAModel;

/**
 * Link to a {@link IResponseAction}.
 * 
 * @param <S> The type of the session object that is associated to the request and response object at runtime.
 */
public class ActionA<S extends Session<S>> extends A<S> {

    private static final long serialVersionUID = 1L;

    protected ActionA(Html<S> document, DefaultAModel<S> model) {
        super(document, model);
    }

    /**
     * Link to a response action.
     * 
     * @param page
     *            The page which generates html code
     * @param responseAction
     *            The action to execute. If null, the link has no href
     */
    public ActionA(final Html<S> page, IResponseAction<S> responseAction) {
        // The href is computed per request, so the action is registered against the current
        // request each time the link renders.
        this(page, new DefaultAModel<S>() {

            private static final long serialVersionUID = 1L;

            @Override
            public String getHref(HttpServletRequestWrapper<S> request) {
                // A null action yields a null href, so the anchor is rendered without a usable
                // target.
                return responseAction == null ? null : request.registerURL(responseAction);
            }
        });
    }

    /**
     * The cast holds because both constructors pass a DefaultAModel to the parent.
     */
    @Override
    public synchronized DefaultAModel<S> getModel() {
        return (DefaultAModel<S>) super.getModel();
    }
}
