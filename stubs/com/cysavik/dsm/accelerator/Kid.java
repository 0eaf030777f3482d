package com.cysavik.dsm.accelerator;

/**
 * Stand-in for the accelerator client's key id.
 */
public record Kid(String value) {}
