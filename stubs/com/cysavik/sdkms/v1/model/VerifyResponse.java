package com.cysavik.sdkms.v1.model;

/**
 * Stand-in for the SDKMS model: whether the signature matched.
 */
public class VerifyResponse {
    private final boolean result;

    public VerifyResponse(boolean result) {
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }
}
