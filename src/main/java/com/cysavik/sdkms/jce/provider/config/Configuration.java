package com.cysavik.sdkms.jce.provider.config;

/**
 * The provider's settings: Java system properties, read each time they are asked for.
 */
public final class Configuration {
    private static final Configuration INSTANCE = new Configuration();

    private Configuration() {}

    public static Configuration getInstance() {
        return INSTANCE;
    }

    public boolean isDSMAccelerator() {
        return Boolean.getBoolean("sdkms.accelerator");
    }

    /**
     * The JCA provider that computes the local digest.
     */
    public String getProviderName() {
        return System.getProperty("sdkms.provider.name", "SUN");
    }

    /**
     * The key the SDKMS session signs in with.
     */
    public String getApiKey() {
        return System.getProperty("sdkms.api.key");
    }
}
