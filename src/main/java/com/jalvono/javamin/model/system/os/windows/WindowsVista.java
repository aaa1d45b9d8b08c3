/*
 * Windows type with the fixed name "Windows Vista"; SystemInformation picks it only on that exact
 * os.name.
 */
package com.jalvono.javamin.model.system.os.windows;

import com.jalvono.javamin.Application;

public class WindowsVista extends Windows {

    private static final long serialVersionUID = -2702020552234767115L;

    public WindowsVista(final Application application) {
        super(application);
    }
    
    @Override
    public String getName(){
        return "Windows Vista";
    }

}
