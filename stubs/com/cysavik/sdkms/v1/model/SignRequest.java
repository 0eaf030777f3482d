package com.cysavik.sdkms.v1.model;

/**
 * Stand-in for the SDKMS model: a request to sign a hash made with hashAlg.
 */
public record SignRequest(SobjectDescriptor key, DigestAlgorithm hashAlg, byte[] hash, SignatureMode mode) {}
