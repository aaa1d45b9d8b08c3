/*
 * Serves files from the class path below a fixed base path, picking the file from the part of the
 * request path after the mount point. The private getResource builds that path from the servlet
 * path and path info. It refuses any '..' segment and any name ending in .class or .java, then
 * resolves what is left with the context class loader. getMimeType runs the same lookup and maps
 * the found file's name to a content type.
 */
package com.jalvono.mlwf.resource;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.util.MimetypesMap;

import java.net.URL;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * URLResource implementation to serve static web content
 */
public class StaticResource<S extends Session<S>> extends URLResource<S> {

    private static final long serialVersionUID = -4371488639127692517L;
    /**
     * Extensions are compared after lower-casing, so Foo.CLASS is refused as well.
     */
    private static final Set<String> DENIED_EXTENSIONS = new HashSet<>();

    static {
        DENIED_EXTENSIONS.add(".class");
        DENIED_EXTENSIONS.add(".java");
    }

    /**
     * Not final, because setMountPoint can replace it, which changes which request paths map to
     * which files.
     */
    private String mountPoint;
    private final String basePath;

    public StaticResource(final String mountPoint,
            final String basePath) {
        this.mountPoint = mountPoint;
        this.basePath = basePath;
    }

    /**
     * Returns null when no resource is found or the resource path has no slash; any exception is
     * logged at WARNING and also yields null. Example: a resource path ending in /img/logo.png
     * passes logo.png to MimetypesMap.
     */
    @Override
    public String getMimeType(
            HttpServletRequestWrapper<S> requestWrapper) {
        String ret = null;
        try {
            URL resource = getResource(mountPoint, basePath, requestWrapper);
            if (resource != null && resource.getPath() != null
                    && !resource.getPath().isEmpty()
                    && resource.getPath().indexOf("/") != -1) {
                ret = MimetypesMap.getContentType(resource.getPath().substring(
                        resource.getPath().lastIndexOf("/") + 1));
            }
        } catch (Exception e) {
            Logger.getLogger(StaticResource.class.getName()).log(
                    Level.WARNING, null, e);
        }
        return ret;
    }

    @Override
    protected URL getResource(HttpServletRequestWrapper<S> request,
            HttpServletResponseWrapper response) {
        return getResource(mountPoint, basePath, request);
    }

    public final String getMountPoint() {
        return mountPoint;
    }

    public void setMountPoint(final String mountPoint) {
        this.mountPoint = mountPoint;
    }

    private static <S extends Session<S>> URL getResource(
            final String mountPoint, String baseUrl,
            HttpServletRequestWrapper<S> request) {

        URL ret = null;
        // Example: servlet path /res/img/a.png, no path info and mount point /res give the path
        // /img/a.png. Its leading slash is dropped, base com/x gains a trailing slash, and the
        // class path lookup is com/x/img/a.png.
        StringBuilder pathInfo = new StringBuilder();
        if (request.getServletPath() != null) {
            pathInfo.append(request.getServletPath());
        }
        // The slash is added only when a servlet path was already appended, so path info alone
        // gets no extra leading slash.
        if (request.getPathInfo() != null && !request.getPathInfo().isEmpty()) {
            if (pathInfo.length() > 0) {
                pathInfo.append("/");
            }
            pathInfo.append(request.getPathInfo());
        }

        // Strip the mount point and refuse any parent directory references
        String path = pathInfo.substring(pathInfo.indexOf(mountPoint)
                + mountPoint.length());
        // Checked before the extension test and the lookup, so any path with a .. segment returns
        // null and render answers 404.
        if (hasParentReference(path)) {
            return null;
        }

        // Security measures for the {@code path} variable
        boolean extensionDenied = true;
        // A path with no dot is allowed. Otherwise the text from the last dot onward decides, e.g.
        // a/B.Java gives .java and is refused.
        if (path.lastIndexOf(".") == -1 || !DENIED_EXTENSIONS.contains(
                path.substring(path.lastIndexOf(".")).toLowerCase(Locale.ROOT))) {
            extensionDenied = false;
        }

        if (path != null && !path.isEmpty() && !extensionDenied) {
            if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
                baseUrl += '/';
            }
            if (path.charAt(0) == '/') {
                path = path.substring(1);
            }
            // The lookup goes through the current thread's context class loader, so which jar or
            // directory answers depends on that loader.
            ret = Thread.currentThread().getContextClassLoader().getResource(
                    baseUrl + path);
        }
        return ret;
    }

    /**
     * Splits on forward and back slashes and trims each segment. Both a/../b and a\..\b return
     * true, while a/..b returns false because its segment is ..b.
     */
    private static boolean hasParentReference(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return true;
            }
        }
        return false;
    }
}
