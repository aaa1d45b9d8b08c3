/*
 * Total and used memory fixed at construction; subclasses may override the getters to compute
 * values on each call instead.
 */
package com.jalvono.javamin.model.system.os;

import java.io.Serializable;

public class SystemMemory implements Serializable{
    private static final long serialVersionUID = 4209815048525080500L;
    private final long memoryTotal;
    private final long memoryUsed;
    
    public SystemMemory(long memoryTotal, long memoryUsed){
        this.memoryTotal = memoryTotal;
        this.memoryUsed = memoryUsed;
    }

    public long getMemoryTotal() {
        return memoryTotal;
    }

    public long getMemoryUsed() {
        return memoryUsed;
    }
    
}
