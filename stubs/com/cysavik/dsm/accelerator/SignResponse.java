package com.cysavik.dsm.accelerator;

/**
 * Stand-in for the accelerator client: the DER-encoded signature, as the SDKMS stand-in gives it.
 */
public class SignResponse extends com.cysavik.sdkms.v1.model.SignResponse {
    SignResponse(byte[] signature) {
        super(signature);
    }
}
