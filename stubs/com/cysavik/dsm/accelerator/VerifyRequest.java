package com.cysavik.dsm.accelerator;

/**
 * Stand-in for the accelerator client: checks signature over hash, or over data hashed with
 * hashAlg when no hash is set.
 */
public class VerifyRequest extends DigestRequest<VerifyRequest> {
    byte[] signature;

    public static VerifyRequest builder() {
        return new VerifyRequest();
    }

    public VerifyRequest setSignature(byte[] signature) {
        this.signature = signature;
        return this;
    }
}
