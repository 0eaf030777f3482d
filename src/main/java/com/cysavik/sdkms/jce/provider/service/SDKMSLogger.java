package com.cysavik.sdkms.jce.provider.service;

import java.security.ProviderException;

import org.slf4j.Logger;

/**
 * The provider's logging, over slf4j. Failures are logged where they are raised, so the cause is
 * in the log even when a caller swallows the exception.
 */
public class SDKMSLogger {
    private final Logger logger;

    public SDKMSLogger(Logger logger) {
        this.logger = logger;
    }

    public void debug(String message) {
        logger.debug(message);
    }

    /**
     * Always throws.
     */
    public void logAndRaiseProviderException(String message, Throwable cause) {
        logger.error(message, cause);
        throw new ProviderException(message, cause);
    }
}
