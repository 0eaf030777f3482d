package com.cysavik.dsm.accelerator;

/**
 * Stand-in for the accelerator client: whether the signature matched.
 */
public class VerifyResponse extends com.cysavik.sdkms.v1.model.VerifyResponse {
    VerifyResponse(boolean result) {
        super(result);
    }
}
