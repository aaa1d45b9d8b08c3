package com.jalvono.mlwf.properties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up keys across bundles in the order they were added.
 */
public class ResourceBundleLoader implements Serializable {

    private static final long serialVersionUID = -4448791614474147192L;
    private final List<String> staticResourceBundles
            = Collections.synchronizedList(new ArrayList<String>());

    public final void addStaticResourceBundle(String name) {
        synchronized (this.staticResourceBundles) {
            this.staticResourceBundles.add(name);
        }
    }

    /**
     * Returns the value from the first bundle that both loads for the locale and contains the key,
     * or null if none does.
     */
    public final String getString(String key, Locale locale) {
        // Iterates a copy, taken under the list's lock, so another thread may add a bundle meanwhile.
        for (String staticBundle : new ArrayList<String>(staticResourceBundles)) {
            try {
                ResourceBundle rb = ResourceBundle.getBundle(staticBundle, locale);
                if (!rb.containsKey(key)) {
                    continue;
                }
                return rb.getString(key);
            } catch (MissingResourceException mre) {
                //The resource bundle doesn't exist; try the next one.
            }
        }
        return null;
    }
}
