package com.cysavik.dsm.accelerator;

/**
 * Stand-in for the accelerator client's error, raised when the service refuses a call (no
 * session, unknown kid).
 */
public class DSMAcceleratorException extends Exception {
    public DSMAcceleratorException(String message, Throwable cause) {
        super(message, cause);
    }
}
