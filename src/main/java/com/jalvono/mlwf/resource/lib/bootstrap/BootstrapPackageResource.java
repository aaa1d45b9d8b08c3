/*
 * Names the Bootstrap style sheet and script below the webjars mount point; the style sheet comes
 * first, so its link tag precedes the script tag.
 */
package com.jalvono.mlwf.resource.lib.bootstrap;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.resource.lib.AbstractPackageResource;

/**
 * Bootstrap 2.
 */
public final class BootstrapPackageResource<S extends Session<S>> extends AbstractPackageResource<S> {

    private static final long serialVersionUID = 1L;

    public BootstrapPackageResource() {
        super("bootstrap/2.3.2/css/bootstrap.min.css", "bootstrap/2.3.2/js/bootstrap.min.js");
    }
}
