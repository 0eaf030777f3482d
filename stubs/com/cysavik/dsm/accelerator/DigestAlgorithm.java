package com.cysavik.dsm.accelerator;

/**
 * Stand-in for the accelerator client's digest names; they match the SDKMS stand-in's by name.
 */
public enum DigestAlgorithm {
    SHA1, SHA256, SHA384, SHA512
}
