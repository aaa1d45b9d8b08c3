/*
 * Base for Windows types: isLinux is always false, memory comes from the Sigar-backed default, and
 * subclasses supply getName.
 */
package com.jalvono.javamin.model.system.os.windows;

import com.jalvono.javamin.Application;
import com.jalvono.javamin.model.system.os.AbstractOperatingSystem;

public abstract class Windows extends AbstractOperatingSystem  {

    private static final long serialVersionUID = 1714004786215512137L;

    public Windows(final Application application) {
        super(application);
    }
    
    public boolean isLinux(){
        return false;
    }
}
