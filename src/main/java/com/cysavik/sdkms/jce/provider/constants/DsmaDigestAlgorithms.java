package com.cysavik.sdkms.jce.provider.constants;

import com.cysavik.dsm.accelerator.DigestAlgorithm;

/**
 * Maps the JCA digest names that DSASignature uses to the accelerator's digest algorithms, through
 * DigestAlgorithms, whose constants these match by name.
 */
public enum DsmaDigestAlgorithms {
    SHA1, SHA256, SHA384, SHA512;

    /**
     * Null for a digest name that has no accelerator algorithm.
     */
    public static DsmaDigestAlgorithms getByKey(String key) {
        DigestAlgorithms algorithm = DigestAlgorithms.getByKey(key);
        return algorithm == null ? null : valueOf(algorithm.name());
    }

    public DigestAlgorithm getValue() {
        return DigestAlgorithm.valueOf(name());
    }
}
