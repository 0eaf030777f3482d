package com.cysavik.dsm.accelerator;

/**
 * Stand-in for the accelerator client: signs hash, or data hashed with hashAlg when no hash is
 * set.
 */
public class SignRequest extends DigestRequest<SignRequest> {
    public static SignRequest builder() {
        return new SignRequest();
    }
}
