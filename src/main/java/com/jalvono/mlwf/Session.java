package com.jalvono.mlwf;

import com.jalvono.mlwf.action.IResponseAction;
import com.jalvono.mlwf.markup.html.Html;

import java.io.Serializable;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Per-user state: the locale, the URLs registered for this user and the documents built for this
 * user. The filter creates one for each servlet session and serializes the requests of a session
 * on it.
 */
public abstract class Session<S extends Session<S>> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Locale locale;
    /**
     * URL to its registration; every request looks its path up here.
     */
    private final Map<String, RegisteredUrl<S>> urls = new HashMap<String, RegisteredUrl<S>>();
    /**
     * The URL handed out for each registered action or provider, so rendering the same object again
     * gives the same URL.
     */
    private final Map<Object, String> urlsByTarget = new IdentityHashMap<Object, String>();
    /**
     * Nothing in this class removes a document, so documents stay for the life of the session.
     */
    private final Map<UUID, Html<S>> documents = new HashMap<UUID, Html<S>>();

    public final synchronized Locale getLocale() {
        return locale;
    }

    public final synchronized void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Registers the action under a new URL below the prefix, unless the target already has one.
     * Registered URLs left unused for longer than their action's maximum idle time are dropped.
     */
    final synchronized String registerURL(String prefix, Object target, IResponseAction<S> action) {
        // Expired URLs are swept on each registration and lookup, so an expired URL can never
        // answer a request.
        dropIdleUrls();
        String url = urlsByTarget.get(target);
        if (url == null) {
            // A prefix of "/" gives "/" plus a 36-character UUID.
            url = prefix + UUID.randomUUID();
            urls.put(url, new RegisteredUrl<S>(target, action));
            urlsByTarget.put(target, url);
        }
        return url;
    }

    final synchronized IResponseAction<S> getAction(String url) {
        dropIdleUrls();
        final RegisteredUrl<S> registered = urls.get(url);
        if (registered == null) {
            return null;
        }
        // Each request restarts the URL's idle time.
        registered.lastAccess = System.currentTimeMillis();
        return registered.action;
    }

    final synchronized void removeUrl(String url) {
        final RegisteredUrl<S> registered = urls.remove(url);
        if (registered != null) {
            // Frees the target too, so registering it again gets a new URL.
            urlsByTarget.remove(registered.target);
        }
    }

    final synchronized void registerDocument(UUID id, Html<S> document) {
        documents.put(id, document);
    }

    final synchronized Html<S> getDocument(UUID id) {
        return documents.get(id);
    }

    private void dropIdleUrls() {
        final long now = System.currentTimeMillis();
        for (Iterator<RegisteredUrl<S>> it = urls.values().iterator(); it.hasNext();) {
            final RegisteredUrl<S> registered = it.next();
            // getMaxIdleTime is in seconds and lastAccess in milliseconds: 600 seconds allows
            // 600000 ms without a request.
            if (now - registered.lastAccess > registered.action.getMaxIdleTime() * 1000) {
                it.remove();
                urlsByTarget.remove(registered.target);
            }
        }
    }

    /**
     * Target and action differ when a provider is registered through a wrapping action.
     */
    private static final class RegisteredUrl<S extends Session<S>> implements Serializable {

        private static final long serialVersionUID = 1L;
        private final Object target;
        private final IResponseAction<S> action;
        /**
         * Idle time counts from registration until the first request.
         */
        private long lastAccess = System.currentTimeMillis();

        private RegisteredUrl(Object target, IResponseAction<S> action) {
            this.target = target;
            this.action = action;
        }
    }
}
