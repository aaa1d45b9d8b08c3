/*
 * Detects the host operating system once, at construction, from the os.name system property and
 * keeps the result for later reads. Windows and Linux names get an anonymous subclass that reports
 * the raw os.name as its name. A more specific class replaces it when the name is exactly "Windows
 * Vista", or when a readable release file under /etc matches a CentOS 5.5 pattern. A null property
 * or any other name yields UnknownOperatingSystem.
 */
package com.jalvono.javamin.model.system;

import com.jalvono.javamin.Application;
import com.jalvono.javamin.model.system.os.IOperatingSystem;
import com.jalvono.javamin.model.system.os.UnknownOperatingSystem;
import com.jalvono.javamin.model.system.os.linux.Centos55;
import com.jalvono.javamin.model.system.os.linux.Linux;
import com.jalvono.javamin.model.system.os.windows.Windows;
import com.jalvono.javamin.model.system.os.windows.WindowsVista;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.regex.Pattern;

public class SystemInformation implements Serializable{
    private static final long serialVersionUID = 5515644470465469681L;
    private final IOperatingSystem operatingSystem;
    
    public SystemInformation(Application application){
        // os.name is read only here, so getOperatingSystem keeps returning what was detected when
        // this object was built.
        this.operatingSystem = SystemInformation.currentOperatingSystem(application, System.getProperty("os.name"));
    }
    
    public IOperatingSystem getOperatingSystem(){
        return this.operatingSystem;
    }
    
    /**
     * ret starts as the unknown type and is overwritten as more specific matches are found, so the
     * last match wins.
     */
    private static IOperatingSystem currentOperatingSystem(final Application application, final String osName) {
        IOperatingSystem ret = new UnknownOperatingSystem(application);
        if (osName == null) {
            return ret;
        } else if (osName.contains("Windows")) {
            ret = new Windows(application) {

                private static final long serialVersionUID = 5055956538064051500L;

                @Override
                public String getName() {
                    return osName;
                }
            };
            // Exact equality: any other Windows name keeps the anonymous instance that reports
            // osName.
            if (osName.equals("Windows Vista")) {
                ret = new WindowsVista(application);
            }
        } else if (osName.contains("Linux") || osName.contains("LINUX")) {
            // Only the "Linux" and "LINUX" spellings are recognised; other casings fall through to
            // the unknown type.
            ret = new Linux(application) {

                private static final long serialVersionUID = -2588565374859411205L;

                @Override
                public String getName() {
                    return osName;
                }
            };
            // One release file is probed; each entry becomes a path under /etc.
            String[] linuxDistros = new String[]{"redhat-release"};
            for (String release : linuxDistros) {
                File etcRelease = new File("/etc/" + release);
                if (etcRelease.exists() && etcRelease.canRead()) {
                    try (BufferedReader reader = new BufferedReader(new FileReader(etcRelease))) {
                        StringBuilder contents = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            contents.append(line);
                        }
                        String releaseContent = contents.toString();
                        System.out.println("RELEASE:" + releaseContent);
                        // find matches anywhere in the joined lines, e.g. "CentOS release 5.5
                        // (Final)" gives "CentOS", then " release " from the
                        // letters-and-whitespace group, then "5.5".
                        if (releaseMatchesDistro("CentOS([a-zA-Z\\s]*)5.5", releaseContent)) {
                            ret = new Centos55(application);
                        }
                    } catch (Exception e) {
                        // Read failures are printed and leave the generic Linux instance in place.
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    private static boolean releaseMatchesDistro(String distroRegex, String releaseContent) {
        Pattern pattern = Pattern.compile(distroRegex);
        return pattern.matcher(releaseContent).find();
    }
    
}
