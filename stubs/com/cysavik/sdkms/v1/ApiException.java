package com.cysavik.sdkms.v1;

/**
 * Stand-in for the SDKMS client's error: the HTTP status the service would answer leads the
 * message.
 */
public class ApiException extends Exception {
    public ApiException(int code, String message) {
        super(code + " " + message);
    }
}
