/*
 * Wires the JavaMin console into the markup framework. It loads the class's static resource
 * bundle, mounts the class's package resources under "/resources/", gives each new user a
 * JavaMinSession and serves MainPage as the main page. Each page or Ajax document about to render
 * passes through authorize, which walks the document's markup tree for containers marked as
 * requiring authorization. If it finds one and the session is not logged in, it swaps in the login
 * page. The configuration, the Sigar instance and the system information are created once for the
 * application and are reached by every request through the getters.
 */
package com.jalvono.javamin;

import com.jalvono.javamin.markup.login.LoginPage;
import com.jalvono.javamin.markup.main.IRequiresAuthorization;
import com.jalvono.javamin.markup.main.MainPage;
import com.jalvono.javamin.model.javamin.Configuration;
import com.jalvono.javamin.model.system.SystemInformation;
import com.jalvono.mlwf.DynamicMarkupApplication;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.markup.MarkupContainer;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.visit.IVisitor;
import com.jalvono.mlwf.markup.visit.VisitorController;
import com.jalvono.mlwf.provider.IResourceProvider;
import com.jalvono.mlwf.provider.WebPageProvider;
import com.jalvono.mlwf.resource.PackageResource;
import com.jalvono.mlwf.resource.Resource;

import org.hyperic.sigar.Sigar;

/**
 * The JavaMin console: its configuration, the system it watches and its pages.
 */
public class Application extends DynamicMarkupApplication<JavaMinSession> {

    private static final String RESOURCE_MOUNT_POINT = "/resources/";

    private final Configuration configuration = new Configuration();
    private final Sigar sigar = new Sigar();
    private final SystemInformation systemInformation;
    private final IResourceProvider<JavaMinSession> mainPageProvider = new WebPageProvider<JavaMinSession>(MainPage.class);

    public Application() {
        getResourceBundleLoader().addStaticResourceBundle(Application.class.getName());
        mount(new PackageResource<JavaMinSession>(RESOURCE_MOUNT_POINT, Application.class));
        // Field initializers have already run here, so configuration and sigar exist when
        // SystemInformation receives this; it is built last, after the bundle and the mount.
        systemInformation = new SystemInformation(this);
    }

    @Override
    protected JavaMinSession newSession() {
        return new JavaMinSession();
    }

    @Override
    public IResourceProvider<JavaMinSession> getMainPageProvider() {
        return mainPageProvider;
    }

    @Override
    public String getResourceMountPoint() {
        return RESOURCE_MOUNT_POINT;
    }

    /**
     * A document holding a container that requires authorization is served only to a logged in
     * session; any other session gets the login page.
     */
    @Override
    protected Resource<JavaMinSession> authorize(HttpServletRequestWrapper<JavaMinSession> request,
            Html<JavaMinSession> document, Resource<JavaMinSession> resource) {
        // The || short-circuits, so a logged-in session skips the tree walk. Otherwise the walk
        // yields null only when no descendant implements IRequiresAuthorization, and the resource
        // is then served unchanged.
        if (request.getSession().isLoggedIn() || document.visitChildren(new VisitorController(),
                new IVisitor<JavaMinSession, Boolean>() {
                    @Override
                    public Boolean visit(VisitorController controller, MarkupContainer<JavaMinSession> container) {
                        if (container instanceof IRequiresAuthorization) {
                            // STOP ends the walk at the first marked container, and its TRUE
                            // becomes visitChildren's result, so any non-null result means the
                            // login page is served.
                            controller.setController(VisitorController.Controller.STOP);
                            return Boolean.TRUE;
                        }
                        // Returning null without setting STOP lets the walk go on.
                        return null;
                    }
                }) == null) {
            return resource;
        }
        return new LoginPage();
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public SystemInformation getSystemInformation() {
        return systemInformation;
    }

    public Sigar getSigar() {
        return sigar;
    }
}
