package com.cysavik.dsm.accelerator;

import com.cysavik.sdkms.v1.ApiClient;
import com.cysavik.sdkms.v1.ApiException;
import com.cysavik.sdkms.v1.api.SignAndVerifyApi;
import com.cysavik.sdkms.v1.model.SobjectDescriptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the accelerator client, on the SDKMS stand-in's session and keys. It hashes data
 * itself and hands the DSA work to SignAndVerifyApi.
 */
public class DSMAccelerator {
    private final SignAndVerifyApi api;

    public DSMAccelerator(ApiClient apiClient) {
        this.api = new SignAndVerifyApi(apiClient);
    }

    public SignResponse sign(SignRequest request) throws DSMAcceleratorException {
        try {
            return new SignResponse(api.sign(new com.cysavik.sdkms.v1.model.SignRequest(
                    key(request), sdkmsAlg(request), hash(request), null)).getSignature());
        } catch (ApiException | NoSuchAlgorithmException e) {
            throw new DSMAcceleratorException("Sign refused: " + e.getMessage(), e);
        }
    }

    public VerifyResponse verify(VerifyRequest request) throws DSMAcceleratorException {
        try {
            return new VerifyResponse(api.verify(new com.cysavik.sdkms.v1.model.VerifyRequest(
                    key(request), sdkmsAlg(request), hash(request), request.signature, null)).getResult());
        } catch (ApiException | NoSuchAlgorithmException e) {
            throw new DSMAcceleratorException("Verify refused: " + e.getMessage(), e);
        }
    }

    private static SobjectDescriptor key(DigestRequest<?> request) {
        return new SobjectDescriptor(request.kid.value());
    }

    private static com.cysavik.sdkms.v1.model.DigestAlgorithm sdkmsAlg(DigestRequest<?> request) {
        return com.cysavik.sdkms.v1.model.DigestAlgorithm.valueOf(request.hashAlg.name());
    }

    private static byte[] hash(DigestRequest<?> request) throws NoSuchAlgorithmException {
        return request.hash != null ? request.hash
                : MessageDigest.getInstance(sdkmsAlg(request).jcaName).digest(request.data);
    }
}
