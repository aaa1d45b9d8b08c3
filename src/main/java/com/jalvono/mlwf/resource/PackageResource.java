package com.jalvono.mlwf.resource;

import com.jalvono.mlwf.Session;

/**
 * Provides a resource that will return a static URL resource that belongs to
 * the package of the specified class.<br>
 * e.g. for a class in package "net.that.other.place", resources are looked
 * up in the class path under net/that/other/place/&lt;resourceId&gt;
 */
public class PackageResource<S extends Session<S>> extends StaticResource<S> {

    private static final long serialVersionUID = 5846150599560087939L;

    /**
     * Maps the class's package to a class path folder, e.g. com.example.web becomes
     * com/example/web. The class must have a Package object or this throws.
     */
    public PackageResource(String mountPoint, Class<?> packageClass) {
        super(mountPoint, packageClass.getPackage().getName()
                .replace('.', '/'));
    }
}
