/*
 * Connects the servlet container to one DynamicMarkupApplication. init creates the application
 * reflectively from the named class and applies the optional URL pattern. doFilter hands each
 * request to the application's service method, and destroy drops the reference.
 */
package com.jalvono.mlwf;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers every request with the application named by the "applicationName" init parameter;
 * "urlPattern" is the servlet mapping the filter serves. The chain is never called.
 */
public class DynamicMarkupFilter implements Filter {

    private DynamicMarkupApplication<?> application;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        try {
            // The class needs a public no-argument constructor. A missing parameter, an unknown
            // class or a failing constructor all surface as the ServletException below.
            application = (DynamicMarkupApplication<?>) Class.forName(filterConfig.getInitParameter("applicationName")).newInstance();
        } catch (Exception e) {
            throw new ServletException("Can't create the application", e);
        }
        final String urlPattern = filterConfig.getInitParameter("urlPattern");
        // Without "urlPattern" the application keeps its default prefix "/".
        if (urlPattern != null) {
            application.setUrlPattern(urlPattern);
        }
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        application.service((HttpServletRequest) request, (HttpServletResponse) response);
    }

    @Override
    public void destroy() {
        application = null;
    }
}
