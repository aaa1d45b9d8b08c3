/*
 * Base for Linux types: marks them as Linux and reads memory from /proc/meminfo instead of the
 * Sigar-backed default. The MemTotal and MemFree values are parsed as kilobyte counts and
 * converted to bytes. They become a SystemMemory whose used value is total minus free; subclasses
 * supply only the name.
 */
package com.jalvono.javamin.model.system.os.linux;

import com.jalvono.javamin.Application;
import com.jalvono.javamin.model.system.os.AbstractOperatingSystem;
import com.jalvono.javamin.model.system.os.SystemMemory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Linux extends AbstractOperatingSystem {

    private static final long serialVersionUID = 5888561460007828637L;

    public Linux(final Application application) {
        super(application);
    }
    
    public boolean isLinux(){
        return true;
    }
    
    @Override
    public SystemMemory getSystemMemory(){
        // Stays null when /proc/meminfo is absent or unreadable, when either key is missing, when
        // total is not above free, or when an exception is logged.
        SystemMemory ret = null;
        try {
            Long memoryTotal = null;
            Long memoryFree = null;
            BufferedReader input;
            File procMeminfo = new File("/proc/meminfo");
            if (procMeminfo.exists() && procMeminfo.canRead()) {
                input = new BufferedReader(new FileReader(procMeminfo));
                String line;
                Matcher matcher;
                Pattern numbersRegex = Pattern.compile("[0-9]+");
                while ((line = input.readLine()) != null) {
                    // Key matching ignores case and takes the first run of digits, e.g. "MemTotal:
                    // 2048 kB" gives 2048; a repeated key overwrites the earlier value.
                    if (line.toUpperCase().startsWith("MEMTOTAL:")) {
                        matcher = numbersRegex.matcher(line);
                        if (matcher.find()) {
                            memoryTotal = Long.parseLong(matcher.group());
                        }
                    } else if (line.toUpperCase().startsWith("MEMFREE:")) {
                        matcher = numbersRegex.matcher(line);
                        if (matcher.find()) {
                            memoryFree = Long.parseLong(matcher.group());
                        }
                    }
                }
                input.close();
            }
            if (memoryTotal != null && memoryFree != null && memoryTotal > memoryFree){
                //Turn KB into Bytes
                memoryTotal = memoryTotal * 1024;
                memoryFree = memoryFree * 1024;
                // Example: MemTotal 2048 and MemFree 512 become 2097152 and 524288 bytes, so used
                // is 1572864.
                ret = new SystemMemory(memoryTotal, memoryTotal - memoryFree);
            }
        } catch (Exception err) {
            Logger.getLogger(Linux.class.getName()).log(Level.SEVERE, "Couldn't get memory usage", err);
        }
        return ret;
    }
}
