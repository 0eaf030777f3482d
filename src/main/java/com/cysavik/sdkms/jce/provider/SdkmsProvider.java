/*
 * Registers a JCA provider named SDKMS whose services are four DSA signature algorithms, each
 * bound to a nested class of DSASignature.
 */
package com.cysavik.sdkms.jce.provider;

import com.cysavik.sdkms.jce.provider.signatures.DSASignature;

import java.security.Provider;

/**
 * The JCA provider "SDKMS": DSA signatures made by the remote key service.
 */
public final class SdkmsProvider extends Provider {
    public SdkmsProvider() {
        super("SDKMS", "1.0", "SDKMS provider: DSA signatures made by SDKMS or the DSM Accelerator");
        // The JCA loads each class by this name string when Signature.getInstance asks this
        // provider, so renaming a class breaks its lookup.
        put("Signature.SHA1withDSA", DSASignature.SHA1withDSA.class.getName());
        put("Signature.SHA256withDSA", DSASignature.SHA256withDSA.class.getName());
        put("Signature.SHA384withDSA", DSASignature.SHA384withDSA.class.getName());
        put("Signature.SHA512withDSA", DSASignature.SHA512withDSA.class.getName());
    }
}
