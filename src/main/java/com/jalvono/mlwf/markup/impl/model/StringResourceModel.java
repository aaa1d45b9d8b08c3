package com.jalvono.mlwf.markup.impl.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Object model that allows to get translated strings from any resource bundle.
 *
 * @param <S> The type of the session object that is associated to the request and response object at runtime.
 */
public class StringResourceModel<S extends Session<S>> implements IObjectModel<S, String> {

    private static final long serialVersionUID = 3796082480413608039L;
    private final Class<?> alternativeResourceBundle;
    private final String key;

    public StringResourceModel(String key) {
        this(null, key);
    }

    /**
     * Read a string with the given key from an alternative resource bundle.
     *
     * @param alternativeResourceBundle The class for the alternative resource bundle.
     * @param key The Key property of the text.
     */
    public StringResourceModel(Class<?> alternativeResourceBundle, String key) {
        this.alternativeResourceBundle = alternativeResourceBundle;
        this.key = key;
    }

    @Override
    public String getObject(HttpServletRequestWrapper<S> requestWrapper) {
        final Locale locale = requestWrapper.getSession().getLocale();
        String ret = null;
        // The alternative bundle is tried first; a missing key there falls back to the
        // application's bundle loader.
        if (alternativeResourceBundle != null) {
            // The locale comes from the session, so the same model gives different text per user.
            final ResourceBundle rb = ResourceBundle.getBundle(alternativeResourceBundle.getName(), locale);
            if (rb != null && rb.containsKey(key)) {
                ret = rb.getString(key);
            }
        }
        if (ret == null) {
            ret = requestWrapper.getApplication().getResourceBundleLoader().getString(key, locale);
        }
        return ret;
    }
}
