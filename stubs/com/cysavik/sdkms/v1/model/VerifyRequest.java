package com.cysavik.sdkms.v1.model;

/**
 * Stand-in for the SDKMS model: a request to check a signature over a hash made with hashAlg.
 */
public record VerifyRequest(SobjectDescriptor key, DigestAlgorithm hashAlg, byte[] hash, byte[] signature,
                            SignatureMode mode) {}
