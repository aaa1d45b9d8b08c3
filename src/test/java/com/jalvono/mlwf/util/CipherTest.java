/*
 * Checks that Cipher round-trips text under a fresh random AES key, produces lowercase hex, and
 * rejects input that is not hex.
 */
package com.jalvono.mlwf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.Test;

public class CipherTest {

    @Test
    public void encryptedTextIsHexAndDecryptsBack() throws Exception {
        final SecretKey key = KeyGenerator.getInstance("AES").generateKey();
        // Non-ASCII letters, quotes, an ampersand and angle brackets check that such characters
        // survive the round trip.
        final String path = "/home/user/Año 2026/\"notes\" & <more>.txt";
        final String encrypted = Cipher.encrypt(path, key);
        assertTrue(encrypted, encrypted.matches("[0-9a-f]+"));
        assertEquals(path, Cipher.decrypt(encrypted, key));
    }

    @Test(expected = IllegalArgumentException.class)
    public void textThatIsNotEncryptedIsRefused() throws Exception {
        // Text that is not hex must raise IllegalArgumentException.
        Cipher.decrypt("not hex", KeyGenerator.getInstance("AES").generateKey());
    }
}
