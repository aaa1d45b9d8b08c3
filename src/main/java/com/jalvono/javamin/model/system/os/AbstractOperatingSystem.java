/*
 * Base for operating-system types: it keeps the Application and a Sigar-backed SystemMemory
 * created at construction, and leaves getName and isLinux to subclasses. SigarSystemMemory ignores
 * its zeroed base fields and queries the application's Sigar on every getter call, so its values
 * are live rather than a snapshot.
 */
package com.jalvono.javamin.model.system.os;

import com.jalvono.javamin.Application;

import org.hyperic.sigar.SigarException;

public abstract class AbstractOperatingSystem implements IOperatingSystem {

    private static final long serialVersionUID = 7545900760707218777L;

    private final Application application;
    private final SystemMemory systemMemory;

    public AbstractOperatingSystem(Application application) {
        this.application = application;
        this.systemMemory = new SigarSystemMemory(application);
    }

    public SystemMemory getSystemMemory() {
        return this.systemMemory;
    }

    public final Application getApplication() {
        return this.application;
    }

    public static final class SigarSystemMemory extends SystemMemory {

        private static final long serialVersionUID = 7554468086657043923L;
        private final Application application;

        public SigarSystemMemory(Application application) {
            // The stored base values are zero; both getters are overridden, so those fields are
            // not what this class reports.
            super(0, 0);
            this.application = application;
        }

        @Override
        public long getMemoryTotal() {
            Long memoryTotal = null;
            try {
                memoryTotal = this.application.getSigar().getMem().getTotal();
            } catch (SigarException e) {
            }
            // A SigarException leaves the value null, so the getter returns 0 instead of throwing;
            // the same holds in getMemoryUsed.
            return memoryTotal != null ? memoryTotal : 0L;
        }

        @Override
        public long getMemoryUsed() {
            Long memoryUsed = null;
            try {
                memoryUsed = this.application.getSigar().getMem().getUsed();
            } catch (SigarException e) {
            }
            return memoryUsed != null ? memoryUsed : 0L;
        }
    }
}
