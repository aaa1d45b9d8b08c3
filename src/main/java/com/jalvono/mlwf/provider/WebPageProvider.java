/*
 * Provider that builds a new instance of a configured WebPage class by reflection on every
 * request.
 */
package com.jalvono.mlwf.provider;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.resource.Resource;
import com.jalvono.mlwf.resource.WebPage;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WebPageProvider<S extends Session<S>> implements IResourceProvider<S> {

    private static final long serialVersionUID = 8433642816905582356L;
    private final Class<? extends WebPage<S>> webPageClass;

    public WebPageProvider(Class<? extends WebPage<S>> webPageClass) {
        this.webPageClass = webPageClass;
    }

    @Override
    public Resource<S> getResource(HttpServletRequestWrapper<S> request) {
        Resource<S> ret = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor; any failure is logged
            // as SEVERE and the method returns null, so callers must handle a null resource.
            ret = this.webPageClass.newInstance();
        } catch (Exception e) {
            Logger.getLogger(WebPageProvider.class.getName())
                    .log(Level.SEVERE, "Exception instantiating WebPage", e);
        }
        return ret;
    }
}
