package com.cysavik.sdkms.v1.model;

/**
 * Stand-in for the SDKMS model: the digest a hash was made with, and its JCA name.
 */
public enum DigestAlgorithm {
    SHA1("SHA-1"), SHA256("SHA-256"), SHA384("SHA-384"), SHA512("SHA-512");

    public final String jcaName;

    DigestAlgorithm(String jcaName) {
        this.jcaName = jcaName;
    }
}
