/*
 * Mutable model for a markup element that holds inner HTML, a markup id, a visibility flag and a
 * map of attributes, which getAttributes turns into an attribute string. Setters return the model
 * so calls can be chained. Every instance method that touches the map locks this object first and
 * then the map, always in that order. Subclasses can add attributes kept outside the map through
 * appendAttributes.
 */
package com.jalvono.mlwf.markup.model;

import com.jalvono.mlwf.HttpServletRequestWrapper;
import com.jalvono.mlwf.Session;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public class DefaultMarkupContainerModel<S extends Session<S>> implements IMarkupContainerModel<S> {

    private static final long serialVersionUID = 3949953411068117190L;

    private String innerHTML;
    private String markupId;
    private Boolean visible = true;
    /**
     * Keys and values here are raw text; quotes are stripped only when getAttributes writes them
     * out.
     */
    private final Map<String, String> attributes = Collections
            .synchronizedMap(new HashMap<String, String>());

    public DefaultMarkupContainerModel(String innerHTML) {
        this();
        this.innerHTML = innerHTML;
    }

    public DefaultMarkupContainerModel() {
        super();
    }

    @Override
    public synchronized boolean isVisible() {
        return visible;
    }

    @Override
    public String getInnerHTML(HttpServletRequestWrapper<S> request) {
        return innerHTML;
    }

    /**
     * Returns null, not an empty string, when no attribute is set; otherwise each pair becomes '
     * key="value"' with a leading space, in the map's unspecified order, so {id=x} yields '
     * id="x"'.
     */
    @Override
    public synchronized String getAttributes(HttpServletRequestWrapper<S> request) {
        synchronized (attributes) {
            if (attributes.isEmpty()) {
                return null;
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : attributes.keySet()) {
                // Double quotes are removed from both key and value so neither can end the quoted
                // value early.
                stringBuilder.append(" ").append(key.replace("\"", "")).append("=\"");
                stringBuilder.append(attributes.get(key).replace("\"", "")).append("\"");
            }
            return stringBuilder.toString();
        }
    }

    /**
     * A null value removes the attribute and a null name is ignored, so setters can pass null to
     * clear an attribute.
     */
    public final synchronized DefaultMarkupContainerModel<S> putAttribute(String attribute, String value) {
        if (attribute != null) {
            synchronized (attributes) {
                if (value == null) {
                    attributes.remove(attribute);
                } else {
                    attributes.put(attribute, value);
                }
            }
        }
        return this;
    }

    public final synchronized String getAttribute(String attribute) {
        synchronized (attributes) {
            return attributes.get(attribute);
        }
    }

    /**
     * Appends value after any existing value, with separator between them: class 'a' plus 'b' with
     * ' ' gives 'a b'; an absent attribute just gets value.
     */
    public final synchronized DefaultMarkupContainerModel<S>
            appendAttribute(String attribute, String value, String separator) {
        if (attribute != null && value != null) {
            synchronized (attributes) {
                StringBuilder stringBuilder = new StringBuilder();
                if (attributes.containsKey(attribute)) {
                    stringBuilder.append(attributes.get(attribute)).append(separator);
                }
                stringBuilder.append(value);
                attributes.put(attribute, stringBuilder.toString());
            }
        }
        return this;
    }

    /**
     * Splits the current value on separator, which String.split reads as a regular expression, and
     * rejoins every piece not equal to value, so 'a b c' minus 'b' gives 'a c'; removing the only
     * piece leaves an empty string rather than removing the attribute.
     */
    public final synchronized DefaultMarkupContainerModel<S>
            removeFromAttribute(String attribute, String value, String separator) {
        if (attribute != null && value != null) {
            synchronized (attributes) {
                if (attributes.containsKey(attribute)) {
                    StringBuilder sb = new StringBuilder();
                    for (Iterator<String> it = Arrays.asList(attributes.get(attribute)
                            .split(separator)).iterator(); it.hasNext();) {
                        String item = it.next();
                        if (!item.equals(value)) {
                            if (sb.length() != 0) {
                                sb.append(separator);
                            }
                            sb.append(item);
                        }
                    }
                    attributes.put(attribute, sb.toString());
                }
            }
        }
        return this;
    }

    public final synchronized DefaultMarkupContainerModel<S> setInnerHTML(String innerHTML) {
        this.innerHTML = innerHTML;
        return this;
    }

    @Override
    public final synchronized String getMarkupId() {
        return markupId;
    }

    @Override
    public synchronized DefaultMarkupContainerModel<S> setMarkupId(String markupId) {
        this.markupId = markupId;
        return this;
    }

    public final synchronized void setVisible(Boolean visible) {
        this.visible = visible;
    }

    /**
     * Escapes HTML special characters with Commons Lang before storing, so '<b>' is kept as
     * '&lt;b&gt;'.
     */
    public final synchronized DefaultMarkupContainerModel<S> setUnescapedInnerHTML(
            String unescapedInnerHTML) {
        this.setInnerHTML(StringEscapeUtils.escapeHtml(unescapedInnerHTML));
        return this;
    }

    /**
     * Adds ' key="value"' after original for each extra attribute, skipping null or empty values;
     * unlike getAttributes it strips no quotes, and a null original counts as empty.
     */
    protected static final String appendAttributes(String original, Attribute... attributes) {
        StringBuilder ret = new StringBuilder();
        if (original != null && !original.isEmpty()) {
            ret.append(original);
        }
        for (Attribute attribute : attributes) {
            if (attribute.value != null && !attribute.value.isEmpty()) {
                ret.append(" ").append(attribute.key).append("=\"").append(attribute.value)
                        .append("\"");
            }
        }
        return ret.toString();
    }

    public static final class Attribute {
        private String key;
        private String value;

        public Attribute(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
