package com.cysavik.sdkms.jce.provider.service;

import com.cysavik.sdkms.v1.ApiException;

/**
 * A call to the key service, run by a session holder once its session is valid.
 */
public interface ISdkmsCommand {
    Object execute() throws ApiException;

    /**
     * Names the call in the log.
     */
    String getDescription();
}
