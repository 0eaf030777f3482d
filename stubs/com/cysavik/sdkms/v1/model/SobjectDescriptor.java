package com.cysavik.sdkms.v1.model;

/**
 * Stand-in for the SDKMS model: names a security object by its kid.
 */
public class SobjectDescriptor {
    private final String kid;

    public SobjectDescriptor(String kid) {
        this.kid = kid;
    }

    public String getKid() {
        return kid;
    }
}
