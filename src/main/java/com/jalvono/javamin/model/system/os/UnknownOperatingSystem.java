/*
 * Fallback when the OS is not recognised: a fixed name, not Linux, and a null SystemMemory that
 * callers must handle.
 */
package com.jalvono.javamin.model.system.os;

import com.jalvono.javamin.Application;

public class UnknownOperatingSystem extends AbstractOperatingSystem{

    private static final long serialVersionUID = 5032277832400467537L;

    public UnknownOperatingSystem(Application application) {
        super(application);
    }
    
    public String getName(){
        return "Unknown Operating System";
    }

    public boolean isLinux() {
        return false;
    }
    
    @Override
    public SystemMemory getSystemMemory(){
        return null;
    }
}
