/*
 * Collects pending client-side updates for one page and renders them as an XML reply that the
 * JQUERY_SUCCESS handler applies in the browser. Callers queue scripts through prependJavaScript
 * or setResponseResourceProvider, and queue component ids through refreshMarkupContainer. Each
 * getDocument(request) call drains both synchronized queues: it writes the scripts first, then,
 * for each queued component still found in the page, a changed head if needed followed by the
 * component's markup. The page itself is not held; it is fetched from the application by its
 * stored id on each lookup.
 */
package com.jalvono.mlwf.resource;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;
import com.jalvono.mlwf.markup.html.DocumentMarkupContainer;
import com.jalvono.mlwf.markup.html.Head;
import com.jalvono.mlwf.markup.html.Html;
import com.jalvono.mlwf.provider.IResourceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Sends a response in XML format
 *
 */
public class AjaxXMLResource<S extends Session<S>> extends XMLResource<S> {

    private static final long serialVersionUID = -1202065291647062351L;
    public static final String ROOT_TAG = "root";
    public static final String PREPEND_SCRIPT_TAG = "prependscript";
    public static final String REFRESH_COMPONENT_TAG = "refresh";
    public static final String REFRESH_HEAD_TAG = "head";
    /**
     * jQuery success callback text for the XML reply. If the Content-Type header, upper-cased, is
     * not exactly APPLICATION/XML, the page is fully reloaded. Otherwise each head child replaces
     * the page head's inner HTML, each prependscript child is evaluated, and each refresh child is
     * parsed and swapped in for the existing element with the same id attribute. The groups are
     * always handled head first, then scripts, then refresh, whatever their order in the XML.
     */
    public static final String JQUERY_SUCCESS = new StringBuilder(
            "function(xml, textStatus, jqXHR){")
            .append("var contentType = jqXHR.getResponseHeader('Content-Type');")
            .append("if(contentType.toUpperCase() !== 'APPLICATION/XML'){")
            .append("window.location.reload();")
            .append("}else {")
            .append(String.format("$('%s', xml).children('%s')", ROOT_TAG,
                    REFRESH_HEAD_TAG)).append(".each(function(){")
            .append("$('head').html($(this).text());").append("});")
            .append(String.format("$('%s', xml).children('%s')", ROOT_TAG,
                    PREPEND_SCRIPT_TAG)).append(".each(function(){")
            .append("eval($(this).text())").append("});")
            .append(String.format("$('%s', xml).children('%s')", ROOT_TAG,
                    REFRESH_COMPONENT_TAG)).append(".each(function(){")
            .append("var newObject = $($(this).text());")
            .append("$('#'+newObject.attr('id')).replaceWith(newObject);")
            .append("});").append("}").append("}").toString();
    /**
     * Scripts queued for the next reply, kept in the order they were added and emptied each time
     * getDocument(request) runs.
     */
    private final List<String> javaScriptPrepend;
    private final UUID documentId;
    /**
     * Ids of containers to re-render on the next reply. Duplicates are kept, so an id queued twice
     * yields two refresh elements.
     */
    private final List<UUID> markupToRefresh;

    public AjaxXMLResource(Html<S> document) {
        this.documentId = document.getId();
        this.javaScriptPrepend = Collections
                .synchronizedList(new ArrayList<String>());
        this.markupToRefresh = Collections
                .synchronizedList(new ArrayList<UUID>());
    }

    @Override
    protected Document getDocument(HttpServletRequestWrapper<S> request)
            throws ParserConfigurationException {

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .newDocument();

        // Constant document layout:
        //
        // <root>
        //   <prependscript>
        //     <![CDATA[ String prependScript ]]>
        //   </prependscript>
        //   <head>
        //     <![CDATA[ String headMarkup ]]>
        //   </head>
        //   <refresh>
        //     <![CDATA[ String componentMarkup ]]>
        //   </refresh>
        // </root>
        Element root = doc.createElement(ROOT_TAG);
        doc.appendChild(root);

        // Holding the list's lock across the loop and the clear keeps another thread from adding a
        // script in between, which the clear would otherwise discard unsent.
        synchronized (javaScriptPrepend) {
            for (String prependScript : javaScriptPrepend) {
                Element script = doc.createElement(PREPEND_SCRIPT_TAG);
                root.appendChild(script);
                script.appendChild(doc.createCDATASection(prependScript));
            }
            javaScriptPrepend.clear();
        }

        synchronized (markupToRefresh) {
            Head<S> changedHead = null;
            // The lock is held across the loop and the clear below for the same reason as the
            // script queue.
            for (UUID containerId : markupToRefresh) {

                DocumentMarkupContainer<S> container = getDocument()
                        .getElementById(containerId);

                // Ids no longer found in the page write nothing, but the clear below still removes
                // them from the queue.
                if (container != null) {
                    // A head element is written only when the page reports a changed head that
                    // differs from the head just written. For example, with three queued
                    // containers of one page, the equals check on changedHead stops the second and
                    // third from writing the same head again.
                    if (container.getDocument().isHeadChanged() && (changedHead == null
                            || !changedHead.equals(container.getDocument().getHead()))) {
                        changedHead = container.getDocument().getHead();
                        Element refreshHeadTag = doc
                                .createElement(REFRESH_HEAD_TAG);
                        root.appendChild(refreshHeadTag);
                        refreshHeadTag.appendChild(doc
                                .createCDATASection(changedHead
                                        .getMarkup(request)));
                        // Tells the head's document that its head has been sent in this reply.
                        changedHead.getDocument().headRefreshed();
                    }
                    // Each container's markup follows any head element it caused; the client
                    // applies every head element before any refresh element anyway.
                    Element refresh = doc.createElement(REFRESH_COMPONENT_TAG);
                    root.appendChild(refresh);
                    refresh.appendChild(doc.createCDATASection(container
                            .getMarkup(request)));
                }
            }
            markupToRefresh.clear();
            return doc;
        }
    }

    /**
     * Looks the page up in the application on every call, using the id captured in the
     * constructor, instead of keeping a reference to it.
     */
    public final Html<S> getDocument() {
        return getApplication().getDocument(documentId);
    }

    /**
     * Registers the provider with the request to get a URL, then queues a script that assigns it
     * to window.location. When the client evaluates the prepended script, the browser navigates to
     * that URL.
     */
    public final synchronized void setResponseResourceProvider(
            HttpServletRequestWrapper<S> request,
            IResourceProvider<S> provider) {
        // This code assigns a new javascript url executor that will be called
        // after the Ajax request is processed
        String currentURL = request.registerURL(provider);
        prependJavaScript(String.format(
                "new function(){window.location = '%s';};", currentURL));
    }

    /**
     * Adds to the queue drained by getDocument(request); the scripts end up as prependscript
     * elements in the order added.
     */
    public final synchronized void prependJavaScript(String javaScript) {
        synchronized (javaScriptPrepend) {
            javaScriptPrepend.add(javaScript);
        }
    }

    public final synchronized void refreshMarkupContainer(
            DocumentMarkupContainer<S> markupContainer) {
        // Rejects a container whose model has no markup id. Note that the check reads the model's
        // markup id, while the queue stores the container's UUID from getId().
        if (markupContainer.getModel().getMarkupId() == null) {
            throw new IllegalArgumentException(
                    "MarkupContainers to be refreshed must have a valid markup id.");
        }
        refreshMarkupContainer(markupContainer.getId());
    }

    /**
     * Queues by id only, without checking that the id exists; unknown ids are silently dropped
     * when the reply is built.
     */
    public final synchronized void refreshMarkupContainer(UUID markupContainerId) {
        synchronized (markupToRefresh) {
            markupToRefresh.add(markupContainerId);
        }
    }
}
