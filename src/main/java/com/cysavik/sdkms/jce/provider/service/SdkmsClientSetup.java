package com.cysavik.sdkms.jce.provider.service;

import com.cysavik.sdkms.jce.provider.config.Configuration;
import com.cysavik.sdkms.v1.ApiClient;
import com.cysavik.sdkms.v1.ApiException;

import org.slf4j.LoggerFactory;

/**
 * Holds the process's one SDKMS ApiClient and its session; the accelerator client runs on it too.
 */
public final class SdkmsClientSetup {
    private static final SDKMSLogger LOGGER = new SDKMSLogger(LoggerFactory.getLogger(SdkmsClientSetup.class));
    private static final SdkmsClientSetup INSTANCE = new SdkmsClientSetup();
    private final ApiClient apiClient = new ApiClient();
    /**
     * The API key the open session signed in with; null while there is none.
     */
    private String sessionApiKey;

    private SdkmsClientSetup() {}

    public static SdkmsClientSetup getInstance() {
        return INSTANCE;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Signs in with Configuration's API key first when there is no session or it was opened with
     * another key, since the key may change between calls. A refused sign-in leaves no session.
     */
    public synchronized Object ensureValidSession(ISdkmsCommand command) throws ApiException {
        String apiKey = Configuration.getInstance().getApiKey();
        if (sessionApiKey == null || !sessionApiKey.equals(apiKey)) {
            LOGGER.debug("Signing in to SDKMS");
            sessionApiKey = null;
            apiClient.signIn(apiKey);
            sessionApiKey = apiKey;
        }
        LOGGER.debug("Running SDKMS command: " + command.getDescription());
        return command.execute();
    }
}
