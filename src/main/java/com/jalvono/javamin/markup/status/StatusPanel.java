/*
 * Renders a server status dashboard and refreshes it by Ajax on a timer. One StatusObject exposes
 * live readings as getter properties. StatusBox turns StatusItem key/property triples into dt/dd
 * rows whose labels read those getters through PropertyModel, and TriColorProgressBarModel chooses
 * a bar type from a percentage. An AjaxDelayScript sits in its own container outside the status
 * div. Its TimerListener asks for both the status div and that container to be refreshed, so the
 * labels are rendered again from the getters.
 */
package com.jalvono.javamin.markup.status;

import com.jalvono.javamin.Application;
import com.jalvono.javamin.JavaMinSession;
import com.jalvono.javamin.markup.main.IRequiresAuthorization;
import com.jalvono.javamin.model.system.os.SystemMemory;
import com.jalvono.mlwf.DynamicMarkupApplication;
import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.markup.html.Dd;
import com.jalvono.mlwf.markup.html.Div;
import com.jalvono.mlwf.markup.html.Dl;
import com.jalvono.mlwf.markup.html.Dt;
import com.jalvono.mlwf.markup.html.H1;
import com.jalvono.mlwf.markup.html.H2;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.common.model.IAjaxListener;
import com.jalvono.mlwf.markup.impl.label.Label;
import com.jalvono.mlwf.markup.impl.model.IObjectModel;
import com.jalvono.mlwf.markup.impl.model.PropertyModel;
import com.jalvono.mlwf.markup.impl.model.StringResourceModel;
import com.jalvono.mlwf.markup.impl.model.convert.DateConverter;
import com.jalvono.mlwf.markup.impl.model.convert.IConverter;
import com.jalvono.mlwf.markup.impl.progress.BSProgressBar;
import com.jalvono.mlwf.markup.impl.script.AjaxDelayScript;
import com.jalvono.mlwf.markup.model.DefaultMarkupContainerModel;
import com.jalvono.mlwf.resource.AjaxXMLResource;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.hyperic.sigar.SigarException;

public class StatusPanel extends Div<JavaMinSession> implements IRequiresAuthorization {

    private static final long serialVersionUID = 1L;

    private final StatusObject statusObject;

    /**
     * Serializable holder whose system handles are transient and rebuilt both on construction and
     * on deserialization, so the getters work after the panel is restored.
     */
    public static class StatusObject implements Serializable {

        private static final long serialVersionUID = 7931679953709249930L;
        /**
         * Transient because these are live handles to system sources; initTransientVariables
         * recreates them, and each disk and OS-memory getter returns null while its handle is
         * null.
         */
        private transient SystemMemory systemMemory;
        private transient File localDir;

        private transient MemoryMXBean memoryBean;

        public StatusObject() {
            initTransientVariables();
        }

        private void readObject(final ObjectInputStream in)
                throws IOException, ClassNotFoundException {
            // defaultReadObject must run first to satisfy the serialization protocol; without the
            // following call, memoryBean would stay null after deserialization and getJavaVmUsed
            // would throw NullPointerException.
            in.defaultReadObject();
            initTransientVariables();
        }

        private void initTransientVariables() {
            // Requires an Application to be current on the calling thread both when constructing
            // and when deserializing.
            systemMemory = ((Application) DynamicMarkupApplication.get())
                    .getSystemInformation().getOperatingSystem().getSystemMemory();
            // Disk figures describe the file system that holds the user.home directory.
            localDir = new File(
                    System.getProperty("user.home"));
            memoryBean = ManagementFactory.getMemoryMXBean();
        }

        public final String getOperatingSystemName() {
            return ((Application) DynamicMarkupApplication.get())
                    .getSystemInformation().getOperatingSystem().getName();
        }

        public final Date getSystemTime() {
            return new Date();
        }

        /**
         * A SigarException is swallowed and null returned; the combined CPU value is passed
         * through without scaling.
         */
        public final Double getCpuUsage() {
            Double ret = null;
            try {
                ret = ((Application) DynamicMarkupApplication.get()).getSigar()
                        .getCpuPerc().getCombined();
            } catch (final SigarException ex) {
            }
            return ret;
        }

        public final Double getUptimeHours() {
            Double ret = null;
            try {
                // Sigar reports uptime in seconds, so dividing by 3600 gives hours, e.g. 9000 s
                // becomes 2.5.
                ret = ((Application) DynamicMarkupApplication.get()).getSigar()
                        .getUptime().getUptime() / 3600;
            } catch (final SigarException ex) {
            }
            return ret;
        }

        public final Double getLocalDiskFillRatio() {
            // Percent of space in use, e.g. total 500 GB with 125 GB free gives 375 * 100 / 500 =
            // 75.0. A total of 0 yields NaN, not an exception, because the arithmetic is done in
            // double.
            return localDir == null ? null
                    : (double) (localDir.getTotalSpace() - localDir
                            .getFreeSpace()) * 100 / localDir.getTotalSpace();
        }

        public final Double getLocalDiskTotal() {
            // Bytes to GiB by three divisions by 1024, e.g. 536870912000 bytes gives 500.0.
            return localDir == null ? null
                    : (double) localDir.getTotalSpace() / 1024 / 1024 / 1024;
        }

        public final Double getLocalDiskUsed() {
            return localDir == null ? null
                    : (double) (localDir.getTotalSpace() - localDir
                            .getFreeSpace()) / 1024 / 1024 / 1024;
        }

        public final Double getLocalDiskFree() {
            return localDir == null ? null
                    : (double) localDir.getFreeSpace() / 1024 / 1024 / 1024;
        }

        /**
         * Percent of memory used as used * 100 / total, e.g. 6 of 8 units gives 75.0.
         */
        public final Double getMemoryFillRatio() {
            return systemMemory == null ? null
                    : (double) systemMemory.getMemoryUsed() * 100
                            / systemMemory.getMemoryTotal();
        }

        public final Double getMemoryTotal() {
            // Divided by 1024 twice for display under the "Memory(MB)" heading.
            return systemMemory == null ? null
                    : (double) systemMemory.getMemoryTotal() / 1024 / 1024;
        }

        public final Double getMemoryUsed() {
            return systemMemory == null ? null
                    : (double) systemMemory.getMemoryUsed() / 1024 / 1024;
        }

        public final Double getMemoryFree() {
            // Free is derived as total minus used rather than read from SystemMemory.
            return systemMemory == null ? null
                    : (double) (systemMemory.getMemoryTotal() - systemMemory
                            .getMemoryUsed()) / 1024 / 1024;
        }

        public final Double getJavaVmTotal() {
            // Runtime.maxMemory is the heap ceiling the JVM will attempt to use, not the sum of
            // heap and non-heap memory.
            return (double) Runtime.getRuntime().maxMemory() / 1024 / 1024;
        }

        public final Double getJavaVmUsed() {
            // Used memory sums non-heap and heap usage in bytes, then converts to MiB;
            // getJavaVmFree subtracts this sum from the heap ceiling.
            double usedMemory = memoryBean.getNonHeapMemoryUsage().getUsed();
            usedMemory += memoryBean.getHeapMemoryUsage().getUsed();
            return usedMemory / 1024 / 1024;
        }

        public final Double getJavaVmFree() {
            return getJavaVmTotal() - getJavaVmUsed();
        }
    }

    /**
     * key is the string resource shown in the dt, property names the StatusObject getter read by
     * PropertyModel, and a null converter keeps the label's default conversion.
     */
    private static final class StatusItem implements Serializable {

        private static final long serialVersionUID = -4853719350575055053L;
        final String key;
        final String property;
        final IConverter converter;

        public StatusItem(final String key, final String property, final IConverter converter) {
            this.key = key;
            this.property = property;
            this.converter = converter;            
        }
    }

    private static final class StatusBox extends Div<JavaMinSession> {

        private static final long serialVersionUID = 1L;
        /**
         * Definition list that receives one dt/dd pair per StatusItem, appended after the H2
         * title.
         */
        private final Dl<JavaMinSession> elementList;

        public StatusBox(final Html<JavaMinSession> document,
                final IObjectModel<JavaMinSession, String> titleModel) {
            super(document);
            addChild(new H2<JavaMinSession>(document)
                    .addChild(new Label<JavaMinSession>(document, titleModel)));
            elementList = new Dl<>(document);
            addChild(elementList);
        }

        private void appendListItems(final StatusObject statusObject,
                final StatusItem... pairs) {
            // Rows appear in the order the items are passed.
            for (final StatusItem item : pairs) {
                final Dt<JavaMinSession> dt = new Dt<>(
                        elementList.getDocument());
                elementList.addChild(dt);
                dt.addChild(new Label<JavaMinSession>(elementList.getDocument(),
                        new StringResourceModel<JavaMinSession>(item.key)));
                final Dd<JavaMinSession> dd = new Dd<>(
                        elementList.getDocument());
                elementList.addChild(dd);
                final Label<JavaMinSession> propertyLabel = new Label<JavaMinSession>(
                        elementList.getDocument(),
                        new PropertyModel<>(statusObject,
                                item.property));
                
                // The custom converter is installed only when one is given, so passing null leaves
                // the Label model unchanged.
                if (item.converter != null) {
                    propertyLabel.getModel().setCustomConverter(item.converter);
                }
                
                dd.addChild(propertyLabel);
            }
        }
    }

    /**
     * Chooses the bar type from the percentage value: 49.9 gives SUCCESS, 50 to 74.9 give WARNING,
     * 75 and above give DANGER. Because value is unboxed for the comparison, a null reading
     * reaching getType throws NullPointerException.
     */
    private static final class TriColorProgressBarModel
            extends BSProgressBar.BSProgressBarModel<JavaMinSession> {

        private static final long serialVersionUID = 1L;

        public TriColorProgressBarModel(
                final IObjectModel<JavaMinSession, Double> valueModel) {
            super(valueModel);
        }

        @Override
        public BSProgressBar.BSProgressBarModel.Type getType(
                final HttpServletRequestWrapper<JavaMinSession> request,
                final Double value) {
            if (value < 50) {
                return BSProgressBar.BSProgressBarModel.Type.SUCCESS;
            } else if (value < 75) {
                return BSProgressBar.BSProgressBarModel.Type.WARNING;
            } else {
                return BSProgressBar.BSProgressBarModel.Type.DANGER;
            }
        }
    }

    public StatusPanel(final Html<JavaMinSession> document) {
        super(document);
        // A single StatusObject backs every PropertyModel in the panel, so all boxes read the same
        // source.
        statusObject = new StatusObject();

        final Div<JavaMinSession> statusPanel = new Div<>(document);
        addChild(statusPanel);
        statusPanel.getModel().setMarkupId("statusPanel");
        
        final Div<JavaMinSession> scriptContainer = new Div<>(document);
        // The script container gets a generated markup id and is a sibling of the status div, so
        // refreshing the status div does not replace the timer.
        scriptContainer.getModel().setMarkupId(DynamicMarkupApplication.generateId());
        addChild(scriptContainer);
        
        final AjaxDelayScript<JavaMinSession> timer = new AjaxDelayScript<>(document, 1000L);
        // The listener receives the framework ids of both containers and refreshes each of them
        // when the timer fires.
        timer.getModel().addActionListener(new TimerListener(statusPanel.getId(), scriptContainer.getId()));
        scriptContainer.addChild(timer);
        
        // Title
        statusPanel.addChild(new H1<JavaMinSession>(document)
                .addChild(new Label<JavaMinSession>(document,
                        new StringResourceModel<>("ServerStatus"))));

        // One model instance is shared by both rows, so both carry class "pair" and a change to it
        // affects both.
        final DefaultMarkupContainerModel<JavaMinSession> rowModel = new DefaultMarkupContainerModel<>();
        rowModel.appendAttribute("class", "pair", " ");

        // Row 1
        final Div<JavaMinSession> row1 = new Div<>(document, rowModel);
        statusPanel.addChild(row1);

        // System Box
        final StatusBox systemBox = new StatusBox(document,
                new StringResourceModel<JavaMinSession>("System"));
        row1.addChild(systemBox);
        systemBox.appendListItems(statusObject,
                new StatusItem("OperatingSystem", "operatingSystemName", null),
                new StatusItem("CPUUsage", "cpuUsage", null),
                new StatusItem("TimeOnServer", "systemTime", new DateConverter<JavaMinSession>() {

                    private static final long serialVersionUID = -721217066950740641L;

                    @Override
                    protected DateFormat getDateFormat(HttpServletRequestWrapper<JavaMinSession> request) {
                        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
                    }                
                }),
                new StatusItem("UptimeHours", "uptimeHours", null));

        // Disk Space Box
        final StatusBox diskSpaceBox = new StatusBox(document,
                new StringResourceModel<JavaMinSession>("LocalDiskSpace(GB)"));
        row1.addChild(diskSpaceBox);
        diskSpaceBox.appendListItems(statusObject,
                new StatusItem("Total", "localDiskTotal", null),
                new StatusItem("Used", "localDiskUsed", null),
                new StatusItem("Free", "localDiskFree", null));
        // The bar reads localDiskFillRatio through the same StatusObject as the list rows above
        // it.
        final BSProgressBar<JavaMinSession> localDiskPB = new BSProgressBar<>(
                document,
                new TriColorProgressBarModel(new PropertyModel<>(
                        statusObject, "localDiskFillRatio")));
        diskSpaceBox.addChild(localDiskPB);

        // Row 2
        final Div<JavaMinSession> row2 = new Div<>(document, rowModel);
        statusPanel.addChild(row2);

        // Memory Box
        final StatusBox memoryBox = new StatusBox(document,
                new StringResourceModel<JavaMinSession>("Memory(MB)"));
        row2.addChild(memoryBox);
        memoryBox.appendListItems(statusObject,
                new StatusItem("Total", "memoryTotal", null),
                new StatusItem("Used", "memoryUsed", null),
                new StatusItem("Free", "memoryFree", null));
        final BSProgressBar<JavaMinSession> memoryPB = new BSProgressBar<>(
                document,
                new TriColorProgressBarModel(new PropertyModel<>(
                        statusObject, "memoryFillRatio")));
        // An explicit type is set on the memory bar in addition to the per-value getType of
        // TriColorProgressBarModel.
        memoryPB.getModel().setType(BSProgressBar.BSProgressBarModel.Type.DANGER);
        memoryBox.addChild(memoryPB);

        // Java VM Box
        final StatusBox javaBox = new StatusBox(document,
                new StringResourceModel<JavaMinSession>("JavaVm(MB)"));
        row2.addChild(javaBox);
        javaBox.appendListItems(statusObject,
                new StatusItem("Total", "javaVmTotal", null),
                new StatusItem("Used", "javaVmUsed", null),
                new StatusItem("Free", "javaVmFree", null));

    }
    
    /**
     * Holds only the two UUIDs, so it serializes without references to markup objects.
     */
    private static class TimerListener implements IAjaxListener<JavaMinSession>{

        private static final long serialVersionUID = 3944478252537475463L;
        private final UUID statusPanelId;
        private final UUID scriptContainerId;

        public TimerListener(final UUID statusPanelId, final UUID scriptContainerId) {
            this.statusPanelId = statusPanelId;
            this.scriptContainerId = scriptContainerId;
        }
        

        @Override
        public void action(AjaxXMLResource<JavaMinSession> ajax, HttpServletRequestWrapper<JavaMinSession> request, HttpServletResponseWrapper response) {
            // Refreshes the status div first and the script container second on each timer action.
            for (UUID id : new UUID[]{statusPanelId, scriptContainerId}){
                ajax.refreshMarkupContainer(id);
            }
        }
        
    }
}
