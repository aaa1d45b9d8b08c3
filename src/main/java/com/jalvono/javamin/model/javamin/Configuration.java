package com.jalvono.javamin.model.javamin;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Configuration holds the application settings.
 */
public class Configuration implements Serializable{
    
    private static final long serialVersionUID = 994897553652485302L;
    private String adminPassword;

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
            ret = this.adminPassword.equals(Configuration.encode(toCheck));
        }
        return ret;
    }

    public final void setEncodeAdminPassword(String adminPassword) {
        this.adminPassword = Configuration.encode(adminPassword);
    }
    
    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    /** Hashes the password with SHA-256
     * @param password the password to hash
     * @return A hex String representing the hashed password, or null if hashing failed
     */
    public static final synchronized String encode(String password) {
        // Salt the password
        password = new StringBuilder("sA").append(password).append("lT").toString();
        String ret = null;
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest mdAlgorithm = MessageDigest.getInstance("SHA-256");
            mdAlgorithm.update(password.getBytes("UTF-8"), 0, password.length());
            sb.append(new BigInteger(1, mdAlgorithm.digest()).toString(16));
            while (sb.length() < 32) {
                sb.insert(0, "0");
            }
            ret = sb.toString();
        } catch (Exception e) {
        }
        return ret;
    }
}
