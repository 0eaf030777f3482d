package com.cysavik.sdkms.v1.model;

/**
 * Stand-in for the SDKMS model. DSA signing takes no mode, so callers pass null and the
 * stand-in has none to offer.
 */
public enum SignatureMode {}
