/*
 * Lists jQuery UI's base theme style sheet and its minified script below the webjars mount point,
 * in the order their tags go into the head.
 */
package com.jalvono.mlwf.resource.lib.jquery.ui;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.resource.lib.AbstractPackageResource;

/**
 * jQuery UI with its base theme.
 */
public final class JQueryUIPackageResource<S extends Session<S>> extends AbstractPackageResource<S> {

    private static final long serialVersionUID = 1L;

    public JQueryUIPackageResource() {
        super("jquery-ui/1.10.4/themes/base/jquery-ui.css", "jquery-ui/1.10.4/ui/minified/jquery-ui.min.js");
    }
}
