package com.jalvono.javamin.model.javamin;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Configuration holds the application settings.
 */
public class Configuration implements Serializable{
    
    private static final long serialVersionUID = 994897553652485302L;
    private String adminPassword;
    /**
     * A new random salt is made per instance and serialized with it; the stored hash only verifies
     * against this same salt.
     */
    private final byte[] salt = new SecureRandom().generateSeed(16);

    public final boolean isPasswordSet() {
        if (this.adminPassword != null) {
            return true;
        }else{
            return false;
        }
    }
    
    public final boolean checkAdminPassword(String toCheck){
        boolean ret = false;
        if (this.isPasswordSet()) {
            // A failed encode returns null, and equals(null) is false, so verification then fails.
            ret = this.adminPassword.equals(Configuration.encode(toCheck, this.salt));
        }
        return ret;
    }

    /** Sets the first admin password; once one is set, it is kept */
    public final void setEncodeAdminPassword(String adminPassword) {
        if (!this.isPasswordSet()) {
            // If encode returns null the password stays unset, and a later call will try again.
            this.adminPassword = Configuration.encode(adminPassword, this.salt);
        }
    }
    
    public String getAdminPassword() {
        return adminPassword;
    }

    /**
     * Stores the value as given, without hashing; checkAdminPassword expects an output of encode
     * with this salt.
     */
    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    /** Hashes the password with PBKDF2 (HMAC-SHA-256)
     * @param password the password to hash
     * @param salt the salt of this configuration
     * @return A hex String representing the hashed password, or null if hashing failed
     */
    public static final String encode(String password, byte[] salt) {
        String ret = null;
        StringBuilder sb = new StringBuilder();
        try {
            // PBKDF2 with 600000 iterations and a 256-bit key, so each call is deliberately slow;
            // a null password throws inside the try and yields null.
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            // BigInteger with signum 1 reads the bytes as unsigned, but toString(16) drops leading
            // zeros.
            sb.append(new BigInteger(1, factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 600000, 256)).getEncoded()).toString(16));
            // Pads back to 64 hex digits (256 bits / 4). For example, a first byte of 0x0a gives
            // 63 digits, and one "0" is prepended.
            while (sb.length() < 64) {
                sb.insert(0, "0");
            }
            ret = sb.toString();
        } catch (Exception e) {
        }
        return ret;
    }
}
