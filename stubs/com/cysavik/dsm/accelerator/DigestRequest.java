package com.cysavik.dsm.accelerator;

/**
 * Stand-in for the accelerator client: the fields that sign and verify requests share. Each
 * request is its own builder; build() hands it back.
 */
public abstract class DigestRequest<T extends DigestRequest<T>> {
    DigestAlgorithm hashAlg;
    byte[] hash;
    byte[] data;
    Kid kid;
    SignatureMode mode;

    public T setHashAlg(DigestAlgorithm hashAlg) {
        this.hashAlg = hashAlg;
        return self();
    }

    public T setHash(byte[] hash) {
        this.hash = hash;
        return self();
    }

    public T setData(byte[] data) {
        this.data = data;
        return self();
    }

    public T setKid(Kid kid) {
        this.kid = kid;
        return self();
    }

    public T setMode(SignatureMode mode) {
        this.mode = mode;
        return self();
    }

    public T build() {
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
