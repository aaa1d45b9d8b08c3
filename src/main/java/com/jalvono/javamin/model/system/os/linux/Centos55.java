/*
 * Linux type for CentOS 5.5 that changes only the reported name; memory reading comes from Linux.
 */
package com.jalvono.javamin.model.system.os.linux;

import com.jalvono.javamin.Application;

public class Centos55 extends Linux{

    private static final long serialVersionUID = -5232682543973228475L;

    public Centos55(final Application application) {
        super(application);
    }
    
    @Override
    public String getName(){
        return "Linux Centos 5.5";
    }
}
