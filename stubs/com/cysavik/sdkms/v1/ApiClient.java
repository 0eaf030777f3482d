package com.cysavik.sdkms.v1;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * Stand-in for the SDKMS client. The service's keys are the PKCS12 keystore named by the system
 * property stubs.keystore; signing in opens it with the API key as its password.
 */
public class ApiClient {
    private KeyStore keyStore;
    private KeyStore.PasswordProtection password;

    /**
     * Drops the session first, so a refused sign-in leaves none.
     */
    public void signIn(String apiKey) throws ApiException {
        keyStore = null;
        if (apiKey == null) {
            throw new ApiException(401, "No API key given");
        }
        try {
            password = new KeyStore.PasswordProtection(apiKey.toCharArray());
            keyStore = KeyStore.getInstance(new File(System.getProperty("stubs.keystore")), password.getPassword());
        } catch (IOException | GeneralSecurityException e) {
            throw new ApiException(401, "Sign-in refused: " + e.getMessage());
        }
    }

    /**
     * The key pair stored under the alias kid.
     */
    public KeyStore.PrivateKeyEntry getKeyEntry(String kid) throws ApiException, GeneralSecurityException {
        if (keyStore == null) {
            throw new ApiException(401, "No session");
        }
        KeyStore.Entry entry = keyStore.getEntry(kid, password);
        if (entry == null) {
            throw new ApiException(404, "No key with kid " + kid);
        }
        return (KeyStore.PrivateKeyEntry) entry;
    }
}
