/*
 * Maps a file name to a content type by the text after its last dot, lower-cased, using a fixed
 * table filled once when the class loads. Unknown extensions give application/octet-stream.
 */
package com.jalvono.mlwf.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Content types by file name extension.
 */
public final class MimetypesMap {

    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
    private static final Map<String, String> CONTENT_TYPES = new HashMap<String, String>();

    static {
        final String[][] types = { { "css", "text/css" }, { "js", "application/javascript" },
            { "html", "text/html" }, { "htm", "text/html" }, { "txt", "text/plain" }, { "xml", "application/xml" },
            { "json", "application/json" }, { "map", "application/json" }, { "ico", "image/x-icon" },
            { "png", "image/png" }, { "gif", "image/gif" }, { "jpg", "image/jpeg" }, { "jpeg", "image/jpeg" },
            { "svg", "image/svg+xml" }, { "pdf", "application/pdf" }, { "zip", "application/zip" } };
        for (String[] type : types) {
            CONTENT_TYPES.put(type[0], type[1]);
        }
    }

    private MimetypesMap() {
    }

    /**
     * @return the content type for the file name's extension, application/octet-stream when unknown
     */
    public static String getContentType(String fileName) {
        // With no dot, lastIndexOf gives -1, so the whole name becomes the key: "README" looks up
        // "readme" and falls back to the default. "Site.CSS" gives "css" and so text/css.
        // Locale.ROOT keeps lower-casing independent of the default locale.
        final String contentType = CONTENT_TYPES.get(fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        return contentType == null ? DEFAULT_CONTENT_TYPE : contentType;
    }
}
