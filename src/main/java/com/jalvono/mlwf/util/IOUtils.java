package com.jalvono.mlwf.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers.
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Copies the input to its end into the output; neither is closed.
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        final byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at the end of the stream, so a read of zero bytes just loops again.
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    /**
     * Reads the input as UTF-8 text to its end and closes it.
     */
    public static String streamToString(InputStream input) throws IOException {
        try {
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            copy(input, output);
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Closed even when reading fails. The ByteArrayOutputStream needs no closing.
            input.close();
        }
    }
}
