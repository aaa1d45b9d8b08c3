/*
 * Contract for detected operating systems: name, Linux flag, memory figures and the owning
 * Application.
 */
package com.jalvono.javamin.model.system.os;

import com.jalvono.javamin.Application;

import java.io.Serializable;

public interface IOperatingSystem extends Serializable{
    public String getName();
    public boolean isLinux();
    public SystemMemory getSystemMemory();
    public Application getApplication();
}
