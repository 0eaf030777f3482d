package com.cysavik.sdkms.v1.model;

/**
 * Stand-in for the SDKMS model: the DER-encoded signature.
 */
public class SignResponse {
    private final byte[] signature;

    public SignResponse(byte[] signature) {
        this.signature = signature;
    }

    public byte[] getSignature() {
        return signature;
    }
}
