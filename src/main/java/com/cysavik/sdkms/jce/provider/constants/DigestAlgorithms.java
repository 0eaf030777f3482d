package com.cysavik.sdkms.jce.provider.constants;

import com.cysavik.sdkms.v1.model.DigestAlgorithm;

/**
 * Maps the JCA digest names that DSASignature uses to the SDKMS digest algorithms.
 */
public enum DigestAlgorithms {
    SHA1("SHA1", DigestAlgorithm.SHA1),
    SHA256("SHA-256", DigestAlgorithm.SHA256),
    SHA384("SHA-384", DigestAlgorithm.SHA384),
    SHA512("SHA-512", DigestAlgorithm.SHA512);

    private final String key;
    private final DigestAlgorithm value;

    DigestAlgorithms(String key, DigestAlgorithm value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Null for a digest name that has no SDKMS algorithm.
     */
    public static DigestAlgorithms getByKey(String key) {
        for (DigestAlgorithms algorithm : values()) {
            if (algorithm.key.equals(key)) {
                return algorithm;
            }
        }
        return null;
    }

    public DigestAlgorithm getValue() {
        return value;
    }
}
