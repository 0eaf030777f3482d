/*
 * Keeps one DSMAccelerator client for the process, built on SdkmsClientSetup's ApiClient. Its
 * commands go through that class's synchronized sign-in check, so accelerator and SDKMS calls
 * share one session and one lock.
 */
package com.cysavik.sdkms.jce.provider.valentino;

import com.cysavik.dsm.accelerator.DSMAccelerator;
import com.cysavik.sdkms.jce.provider.service.ISdkmsCommand;
import com.cysavik.sdkms.jce.provider.service.SdkmsClientSetup;
import com.cysavik.sdkms.v1.ApiException;

/**
 * Holds the accelerator client. It runs on the SDKMS ApiClient, so it shares that session.
 */
public final class DSMAcceleratorClientSetup {
    private static final DSMAcceleratorClientSetup INSTANCE = new DSMAcceleratorClientSetup();
    /**
     * Created once on the shared ApiClient, so a sign-in made for SDKMS calls also serves this
     * client.
     */
    private final DSMAccelerator dsmAcceleratorClient = new DSMAccelerator(SdkmsClientSetup.getInstance().getApiClient());

    private DSMAcceleratorClientSetup() {}

    public static DSMAcceleratorClientSetup getInstance() {
        return INSTANCE;
    }

    public DSMAccelerator getDsmAcceleratorClient() {
        return dsmAcceleratorClient;
    }

    public Object ensureValidSession(ISdkmsCommand command) throws ApiException {
        return SdkmsClientSetup.getInstance().ensureValidSession(command);
    }
}
