package com.cysavik.sdkms.v1.api;

import com.cysavik.sdkms.v1.ApiClient;
import com.cysavik.sdkms.v1.ApiException;
import com.cysavik.sdkms.v1.model.SignRequest;
import com.cysavik.sdkms.v1.model.SignResponse;
import com.cysavik.sdkms.v1.model.VerifyRequest;
import com.cysavik.sdkms.v1.model.VerifyResponse;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Signature;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Stand-in for the SDKMS sign and verify service, and the DSA engine of both stand-ins: DER-encoded
 * signatures over the digest as given, by BouncyCastle's NONEwithDSA, which takes any digest length.
 */
public class SignAndVerifyApi {
    private static final Provider BC = new BouncyCastleProvider();
    private final ApiClient apiClient;

    public SignAndVerifyApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public SignResponse sign(SignRequest request) throws ApiException {
        try {
            Signature dsa = Signature.getInstance("NONEwithDSA", BC);
            dsa.initSign(apiClient.getKeyEntry(request.key().getKid()).getPrivateKey());
            dsa.update(request.hash());
            return new SignResponse(dsa.sign());
        } catch (GeneralSecurityException e) {
            throw new ApiException(400, e.getMessage());
        }
    }

    public VerifyResponse verify(VerifyRequest request) throws ApiException {
        try {
            Signature dsa = Signature.getInstance("NONEwithDSA", BC);
            dsa.initVerify(apiClient.getKeyEntry(request.key().getKid()).getCertificate());
            dsa.update(request.hash());
            return new VerifyResponse(dsa.verify(request.signature()));
        } catch (GeneralSecurityException e) {
            throw new ApiException(400, e.getMessage());
        }
    }
}
