/*
 * Passes two jqGrid browser events, a row double click and grid complete, to server-side
 * listeners. The constructor makes one Ajax action per event, each holding an inner listener that
 * knows its event. getJQGridScript registers both actions with the request and writes grid options
 * that call their URLs with jQuery; the double click also sends the clicked row id. When an action
 * runs, the inner listener finds the grid by the id last set through setGridId, copies the
 * listener list under this object's lock, and calls each adapter in the order it was added.
 */
package com.jalvono.mlwf.markup.impl.jqgrid.listener;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.HttpServletResponseWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.action.AjaxListenerAction;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.markup.impl.common.model.IAjaxListener;
import com.jalvono.mlwf.markup.impl.jqgrid.JQGrid;
import com.jalvono.mlwf.resource.AjaxXMLResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Hands the grid's double click and grid complete events, through Ajax requests, to its
 * listeners.
 */
public class JQGridEventListener<S extends Session<S>, R> implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Query parameter name shared by the generated script and the double click handler, so both
     * sides read and write the same key.
     */
    private static final String ROW_ID_PARAMETER = "id";

    /**
     * Guarded by this object's monitor: additions are synchronized, and the list is copied under
     * the same lock before events are dispatched.
     */
    private final List<JQGridListenerAdapter<S, R>> listeners = new ArrayList<JQGridListenerAdapter<S, R>>();
    private final AjaxListenerAction<S> doubleClickAction;
    private final AjaxListenerAction<S> gridCompleteAction;
    /**
     * Not set by the constructor; the event handler reads it to find the grid element in the
     * document.
     */
    private UUID gridId;

    public JQGridEventListener(Html<S> document) {
        doubleClickAction = new AjaxListenerAction<S>(document);
        doubleClickAction.addActionListener(new EventListener(true));
        gridCompleteAction = new AjaxListenerAction<S>(document);
        gridCompleteAction.addActionListener(new EventListener(false));
    }

    public final void setGridId(UUID gridId) {
        this.gridId = gridId;
    }

    public final synchronized void addEventListener(JQGridListenerAdapter<S, R> listener) {
        listeners.add(listener);
    }

    /**
     * @return the grid options "ondblClickRow" and "gridComplete"
     */
    public String getJQGridScript(HttpServletRequestWrapper<S> request) {
        // Yields "ondblClickRow: function(rowid){$.ajax({...data: {id:
        // rowid},...});},gridComplete: function(){$.ajax({...});}", with no outer braces and no
        // leading or trailing comma. Each call registers both URLs with the given request again.
        return new StringBuilder("ondblClickRow: function(rowid){")
                .append(ajaxCall(request.registerURL(doubleClickAction), "{" + ROW_ID_PARAMETER + ": rowid}"))
                .append("},gridComplete: function(){")
                .append(ajaxCall(request.registerURL(gridCompleteAction), null))
                .append("}").toString();
    }

    /**
     * data is inserted as raw JavaScript, not as a quoted string; null leaves out the data option,
     * as for grid complete.
     */
    private static String ajaxCall(String url, String data) {
        final StringBuilder call = new StringBuilder("$.ajax({url: '").append(url).append("', type: 'GET', dataType: 'xml',");
        if (data != null) {
            call.append("data: ").append(data).append(",");
        }
        return call.append("success: ").append(AjaxXMLResource.JQUERY_SUCCESS).append("});").toString();
    }

    private final class EventListener implements IAjaxListener<S> {

        private static final long serialVersionUID = 1L;
        private final boolean doubleClick;

        private EventListener(boolean doubleClick) {
            this.doubleClick = doubleClick;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void action(AjaxXMLResource<S> ajax, HttpServletRequestWrapper<S> request, HttpServletResponseWrapper response) {
            // Unchecked cast: the element found under gridId is taken to be a grid of these types.
            final JQGrid<S, R> grid = (JQGrid<S, R>) ajax.getDocument().getElementById(gridId);
            final List<JQGridListenerAdapter<S, R>> toCall;
            // Working on a copy lets listeners be added while others run, and the loop never sees
            // the list change mid-iteration.
            synchronized (JQGridEventListener.this) {
                toCall = new ArrayList<JQGridListenerAdapter<S, R>>(listeners);
            }
            if (doubleClick) {
                // The row id sent by the script is resolved through the grid's model before any
                // listener runs, so every listener gets the same row object.
                final R row = grid.getModel().getRowFromEncryptedId(request.getParameter(ROW_ID_PARAMETER));
                for (JQGridListenerAdapter<S, R> listener : toCall) {
                    listener.onRowDoubleClick(ajax, grid, row);
                }
            } else {
                for (JQGridListenerAdapter<S, R> listener : toCall) {
                    listener.onGridComplete(ajax, grid);
                }
            }
        }
    }
}
