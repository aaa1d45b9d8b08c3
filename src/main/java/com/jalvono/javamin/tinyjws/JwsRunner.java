/*
 * Starts an embedded Acme Serve HTTP server that routes requests through one servlet wrapping
 * DynamicMarkupFilter. The constructor picks the first bindable port from 12345 upward on all
 * interfaces, configures the server and registers the servlet. serve() then initializes and runs
 * it. main creates the shared SINGLETON once and runs it. terminate() reaches that same instance
 * through a ThreadLocal whose get always returns SINGLETON, so it depends on main having set it.
 */
package com.jalvono.javamin.tinyjws;

import Acme.Serve.Serve;

import com.jalvono.javamin.Application;
import com.jalvono.mlwf.DynamicMarkupFilter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JwsRunner {

    public static final Logger APPLICATION_LOGGER = Logger.getLogger(JwsRunner.class.getName());
    /**
     * Assigned by main; terminate reaches it through THL.
     */
    public static JwsRunner SINGLETON = null;
    /** This is just convenience for accessing the true static */
    private static final ThreadLocal<JwsRunner> THL = new ThreadLocal<JwsRunner>() {

        // Overriding get bypasses per-thread storage, so every thread sees the shared SINGLETON,
        // including null before main assigns it.
        @Override
        public JwsRunner get() {
            return JwsRunner.SINGLETON;
        }
    };
    /**
     * First port tried; the constructor moves upward from here while ports are taken.
     */
    private static final int PORT = 12345;
    private static final int MAX_THREADS = 8;
    public static final String CONTEXT_PATH = "/";
    public static final String URL_PATTERN = "/*";
    private Serve server;

    public JwsRunner() {
        this(PORT);
    }

    public JwsRunner(int port) {
        APPLICATION_LOGGER.setLevel(Level.ALL);
        try {
            final InetAddress host = InetAddress.getByName("0.0.0.0");
            // isPortOpen returns true when binding fails, so the loop stops at the first bindable
            // port; with 12345 and 12346 taken the server gets 12347.
            while (isPortOpen(host, port)) {
                port++;
            }
            final Properties properties = new Properties();
            // Serve reads the chosen port, the pooled-thread cap of 8 and the bind address from
            // these arguments.
            properties.put("port", port);
            properties.put("Acme.Utils.ThreadPool.maxpooledthreads", MAX_THREADS);
            properties.put(Serve.ARG_BINDADDRESS, "0.0.0.0");
            server = new Serve();
            server.arguments = properties;
            // Registered at "/" so this single servlet receives every path.
            server.addServlet(CONTEXT_PATH, new MinimalServlet());
        } catch (UnknownHostException ex) {
            // On this failure the server field is left null.
            Logger.getLogger(Application.class.getName()).log(Level.SEVERE, "Unknown Host Exception", ex);
        }
    }

    protected final int serve() throws IOException {
        // init runs before serve; main logs "Server stopped" once serve returns.
        this.server.init();
        return this.server.serve();
    }

    protected final void internalTerminate() {
        try {
            // Servlets are destroyed before the stop notice; any exception is logged rather than
            // thrown.
            this.server.destroyAllServlets();
            this.server.notifyStop();
        } catch (Exception e) {
            Logger.getLogger(Application.class.getName()).log(Level.SEVERE, "Can't stop server", e);
        }
    }

    /** Returns true when the port can't be bound on the given address. */
    private static boolean isPortOpen(final InetAddress host, final int port) {
        ServerSocket sock;
        boolean ret = true;
        try {
            // The probe socket is closed at once so the server can bind the same port afterwards.
            sock = new ServerSocket(port, 50, host);
            sock.close();
            ret = false;
        } catch (IOException e) {
        }
        return ret;
    }

    /** Destroys the servlets and stops the server. */
    public static void terminate() {
        // Acts on the SINGLETON set by main, whichever thread calls this.
        THL.get().internalTerminate();
    }

    /** @param args the command line arguments */
    public static void main(String[] args) throws IOException {
        // While SINGLETON is set, further calls in the same JVM start no second server.
        if (SINGLETON == null) {
            SINGLETON = new JwsRunner();
            SINGLETON.serve();
            APPLICATION_LOGGER.log(Level.INFO, "Server stopped");
        }
    }

    /** A minimal servlet that hands every request to the markup filter. */
    static final class MinimalServlet extends HttpServlet {

        private static final long serialVersionUID = -6879162018727408134L;
        final HashMap<String, String> parameters;
        private final FilterConfig filterConfig = new FilterConfig() {

            @Override
            public ServletContext getServletContext() {
                // Resolves the context through this servlet's config on each call, so it needs the
                // container to have initialized the servlet.
                return getServletConfig().getServletContext();
            }

            public Enumeration getInitParameterNames() {
                return Collections.enumeration(Collections.EMPTY_LIST);
            }

            @Override
            public String getInitParameter(final String parameter) {
                // Answers from the parameters map, giving null for unknown names;
                // getInitParameterNames still reports an empty list.
                return parameters.get(parameter);
            }

            public String getFilterName() {
                return "JavaMin";
            }
        };
        private DynamicMarkupFilter filter;

        public MinimalServlet() {
            this.parameters = new HashMap<String, String>();
            this.parameters.put("applicationName", Application.class.getName());
            this.parameters.put("urlPattern", URL_PATTERN);
        }

        @Override
        public void init() throws ServletException {
            super.init();
            // Built here rather than in the constructor, so the filter is initialized when the
            // servlet's config and context are available.
            this.filter = new DynamicMarkupFilter();
            this.filter.init(filterConfig);
        }

        @Override
        public void destroy() {
            super.destroy();
            // filter is assigned only in init, so destroy relies on init having run.
            this.filter.destroy();
        }

        @Override
        protected void doDelete(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
            // DELETE, GET and POST each hand the request to the filter with a null chain; methods
            // not overridden, such as PUT, keep HttpServlet's default response.
            this.filter.doFilter(req, resp, null);
        }

        @Override
        protected void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
            this.filter.doFilter(req, resp, null);
        }

        @Override
        protected void doPost(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
            this.filter.doFilter(req, resp, null);
        }
    }
}
