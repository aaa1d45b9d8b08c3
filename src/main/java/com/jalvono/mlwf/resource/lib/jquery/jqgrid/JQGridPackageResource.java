/*
 * Lists jqGrid's style sheet, English locale script and grid script below the webjars mount point.
 * Tags are written in this order, so the locale texts load before the grid script.
 */
package com.jalvono.mlwf.resource.lib.jquery.jqgrid;

import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.resource.lib.AbstractPackageResource;

/**
 * jqGrid, its English texts loaded before it.
 */
public final class JQGridPackageResource<S extends Session<S>> extends AbstractPackageResource<S> {

    private static final long serialVersionUID = 1L;

    public JQGridPackageResource() {
        super("jqgrid/4.6.0/css/ui.jqgrid.css", "jqgrid/4.6.0/js/i18n/grid.locale-en.js",
                "jqgrid/4.6.0/js/jquery.jqGrid.js");
    }
}
