/*
 * Dispatches every request of one application. DynamicMarkupFilter calls service, which finds or
 * creates the user's session, locks it so a session's requests run one at a time, and binds the
 * application and the session to the thread for the request's duration. The request path then
 * picks what answers: an action the session registered, else the first mounted static resource
 * whose mount point prefixes the path, else the main page. Documents of web pages and Ajax
 * resources go through authorize before rendering. Subclasses supply the session type, the main
 * page and their resource mount point, and may mount further static resources.
 */
package com.jalvono.mlwf;

import com.jalvono.mlwf.action.IResponseAction;
import com.jalvono.mlwf.action.ResourceProviderResponseAction;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.model.convert.BooleanConverter;
import com.jalvono.mlwf.markup.impl.model.convert.DateConverter;
import com.jalvono.mlwf.markup.impl.model.convert.DoubleConverter;
import com.jalvono.mlwf.markup.impl.model.convert.IConverter;
import com.jalvono.mlwf.markup.impl.model.convert.IntegerConverter;
import com.jalvono.mlwf.markup.impl.model.convert.LongConverter;
import com.jalvono.mlwf.markup.impl.model.convert.StringConverter;
import com.jalvono.mlwf.properties.ResourceBundleLoader;
import com.jalvono.mlwf.provider.IResourceProvider;
import com.jalvono.mlwf.resource.AjaxXMLResource;
import com.jalvono.mlwf.resource.Resource;
import com.jalvono.mlwf.resource.StaticResource;
import com.jalvono.mlwf.resource.WebPage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * An application served by the {@link DynamicMarkupFilter}: it answers each request with a
 * registered action, a mounted static resource or its main page.
 */
public abstract class DynamicMarkupApplication<S extends Session<S>> {

    /** Mount point of the browser libraries packed as webjars on the class path. */
    public static final String WEBJARS_MOUNT_POINT = "/webjars/";
    private static final String SESSION_ATTRIBUTE = Session.class.getName();
    /**
     * Set only inside service and removed in its finally block, so get returns null on any thread
     * not serving a request.
     */
    private static final ThreadLocal<DynamicMarkupApplication<?>> CURRENT = new ThreadLocal<DynamicMarkupApplication<?>>();

    /**
     * registerDocument and getDocument read this, so they may only be called while service runs on
     * the current thread.
     */
    private final ThreadLocal<S> currentSession = new ThreadLocal<S>();
    private final ResourceBundleLoader resourceBundleLoader = new ResourceBundleLoader();
    private final Map<Class<?>, IConverter<S, ?>> converters = new HashMap<Class<?>, IConverter<S, ?>>();
    private final List<StaticResource<S>> mountedResources = new ArrayList<StaticResource<S>>();
    private String urlPrefix = "/";

    public DynamicMarkupApplication() {
        // The map is keyed by getType, so a converter listed later for the same type would replace
        // an earlier one.
        for (IConverter<S, ?> converter : new IConverter[] { new StringConverter<S>(), new BooleanConverter<S>(),
                new DateConverter<S>(), new DoubleConverter<S>(), new IntegerConverter<S>(), new LongConverter<S>() }) {
            converters.put(converter.getType(), converter);
        }
        // Mounted in this constructor, ahead of anything a subclass mounts, so service checks the
        // webjars mount first.
        mount(new StaticResource<S>(WEBJARS_MOUNT_POINT, "META-INF/resources/webjars"));
    }

    /**
     * @return the application serving the current thread's request
     */
    @SuppressWarnings("rawtypes")
    public static DynamicMarkupApplication get() {
        return CURRENT.get();
    }

    /**
     * @return a fresh markup id, valid as an HTML id and in a CSS selector
     */
    public static String generateId() {
        // The "id" prefix makes the value start with a letter. The UUID without hyphens adds 32
        // hex digits, giving 34 characters.
        return "id" + UUID.randomUUID().toString().replace("-", "");
    }

    /** @return a new session for a user's first request */
    protected abstract S newSession();

    public abstract IResourceProvider<S> getMainPageProvider();

    /** @return the URL path below which the application's own static files are served */
    public abstract String getResourceMountPoint();

    /**
     * Decides what answers a request for a resource of the given document.
     *
     * @return the resource itself, or what the session gets instead
     */
    protected Resource<S> authorize(HttpServletRequestWrapper<S> request, Html<S> document, Resource<S> resource) {
        return resource;
    }

    public final String getjQueryResourceMountPoint() {
        return WEBJARS_MOUNT_POINT + "jquery/1.11.1/jquery.min.js";
    }

    public final void registerDocument(UUID id, Html<S> document) {
        currentSession.get().registerDocument(id, document);
    }

    public final Html<S> getDocument(UUID id) {
        return currentSession.get().getDocument(id);
    }

    /**
     * @return the converter for the type, or null when there is none
     */
    @SuppressWarnings("unchecked")
    public final <T> IConverter<S, T> getConverter(Class<T> type) {
        return (IConverter<S, T>) converters.get(type);
    }

    public final ResourceBundleLoader getResourceBundleLoader() {
        return resourceBundleLoader;
    }

    /** Serves the resource's files to requests whose path starts with its mount point. */
    protected final void mount(StaticResource<S> resource) {
        mountedResources.add(resource);
    }

    final String getUrlPrefix() {
        return urlPrefix;
    }

    /** Registered URLs are handed out below the servlet mapping, e.g. "/*" gives "/". */
    final void setUrlPattern(String urlPattern) {
        this.urlPrefix = urlPattern.endsWith("*") ? urlPattern.substring(0, urlPattern.length() - 1) : urlPattern + "/";
    }

    @SuppressWarnings("unchecked")
    final void service(HttpServletRequest servletRequest, HttpServletResponse servletResponse) throws IOException {
        final HttpSession httpSession = servletRequest.getSession(true);
        S session = (S) httpSession.getAttribute(SESSION_ATTRIBUTE);
        // On the first request of a servlet session, the new session takes that request's locale;
        // later requests don't change it.
        if (session == null) {
            session = newSession();
            session.setLocale(servletRequest.getLocale());
            httpSession.setAttribute(SESSION_ATTRIBUTE, session);
        }
        // Two requests of one user never run actions or renderings at the same time, while
        // different users' requests proceed in parallel.
        synchronized (session) {
            CURRENT.set(this);
            currentSession.set(session);
            try {
                final HttpServletRequestWrapper<S> request = new HttpServletRequestWrapper<S>(servletRequest, this, session);
                final HttpServletResponseWrapper response = new HttpServletResponseWrapper(servletResponse);
                final String path = request.getFullPath();
                Resource<S> resource = null;
                // getAction also drops idle URLs and refreshes the last access time of the URL it
                // finds.
                final IResponseAction<S> action = session.getAction(path);
                if (action != null) {
                    action.action(request, response);
                    // Only provider actions lead to rendering here. Any other action writes its
                    // own response, and nothing is rendered after it.
                    if (action instanceof ResourceProviderResponseAction) {
                        resource = ((ResourceProviderResponseAction<S>) action).getResourceProvider().getResource(request);
                    }
                } else {
                    // The resource == null check keeps the first match, so with overlapping mount
                    // points the earlier mount wins.
                    for (StaticResource<S> mounted : mountedResources) {
                        if (resource == null && path.startsWith(mounted.getMountPoint())) {
                            resource = mounted;
                        }
                    }
                    if (resource == null) {
                        // Any unmatched path, including a registered URL that has idled out, falls
                        // through to the main page.
                        resource = getMainPageProvider().getResource(request);
                    }
                }
                if (resource != null) {
                    render(request, response, resource);
                }
            } finally {
                CURRENT.remove();
                currentSession.remove();
            }
        }
    }

    private void render(HttpServletRequestWrapper<S> request, HttpServletResponseWrapper response, Resource<S> resource) throws IOException {
        Html<S> document = null;
        if (resource instanceof WebPage) {
            document = ((WebPage<S>) resource).getHtml(request, response);
        } else if (resource instanceof AjaxXMLResource) {
            document = ((AjaxXMLResource<S>) resource).getDocument();
        }
        // Static resources have no document and skip authorize.
        if (document != null) {
            resource = authorize(request, document, resource);
        }
        // Taken from the resource authorize returned, which may differ from the one requested.
        final String mimeType = resource.getMimeType(request);
        if (mimeType != null) {
            response.setContentType(mimeType);
        }
        resource.render(request, response);
    }
}
