/*
 * Encrypts a text with AES-GCM under a fresh random 12-byte IV, then writes the IV followed by the
 * ciphertext and its 16-byte tag, two hex digits per byte. decrypt parses the hex back, uses the
 * first 12 bytes as the IV, and authenticates and decrypts the rest. A wrong key or altered text
 * fails the tag check and surfaces as IllegalArgumentException, while cipher setup failures in
 * encrypt become IllegalStateException.
 */
package com.jalvono.mlwf.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.spec.GCMParameterSpec;

/**
 * AES-GCM encryption of texts, with a random IV before each, into lower case hex digits, which are
 * safe as an HTML id, in an XML attribute and as a URL parameter.
 */
public final class Cipher {

    private static final String ALGORITHM = "AES/GCM/NoPadding";
    /**
     * A 12-byte IV is the length GCM uses directly. A new IV is drawn for each call, so equal
     * texts encrypt to different outputs.
     */
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Cipher() {
    }

    public static String encrypt(String text, Key key) {
        try {
            final byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            final javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(ALGORITHM);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            final StringBuilder hex = new StringBuilder();
            for (byte[] part : new byte[][] { iv, cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)) }) {
                for (byte b : part) {
                    // Example: "ab" gives 12 IV bytes, 2 ciphertext bytes and 16 tag bytes, 30
                    // bytes in all, so 60 hex digits. %02x keeps leading zeros, so every byte
                    // takes exactly two digits.
                    hex.append(String.format("%02x", b));
                }
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Error with cipher", e);
        }
    }

    /**
     * @throws IllegalArgumentException when the text was not encrypted with the key
     */
    public static String decrypt(String encrypted, Key key) {
        try {
            // Two hex digits per byte, so the byte count is half the text length.
            final byte[] bytes = new byte[encrypted.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
            }
            final javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(ALGORITHM);
            // The IV is read in place from the first IV_LENGTH bytes; doFinal then gets the
            // remaining bytes, the ciphertext followed by its tag.
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH_BITS, bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | NumberFormatException e) {
            throw new IllegalArgumentException("Can't decrypt '" + encrypted + "'", e);
        }
    }
}
