package com.cysavik.sdkms.jce.provider.keys.asym.dsa;

import com.cysavik.sdkms.v1.model.SobjectDescriptor;

import java.security.PublicKey;

/**
 * Names a DSA public key held by the key service. The key material never leaves the service, so
 * there is no encoding.
 */
public class DSAPublicKeyImpl implements PublicKey {
    private final SobjectDescriptor keyDescriptor;

    public DSAPublicKeyImpl(SobjectDescriptor keyDescriptor) {
        this.keyDescriptor = keyDescriptor;
    }

    public SobjectDescriptor getKeyDescriptor() {
        return keyDescriptor;
    }

    @Override
    public String getAlgorithm() {
        return "DSA";
    }

    @Override
    public String getFormat() {
        return null;
    }

    @Override
    public byte[] getEncoded() {
        return null;
    }
}
