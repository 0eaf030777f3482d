package com.cysavik.dsm.accelerator;

/**
 * Stand-in for the accelerator client's signature modes. DSA signing takes none, so callers pass
 * null.
 */
public enum SignatureMode {}
