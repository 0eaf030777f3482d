/*
 * Sends an already computed digest to SDKMS to be signed or checked with a DSA key held there.
 * Each SignAndVerifyApi call is wrapped in an ISdkmsCommand, so SdkmsClientSetup first signs in
 * when needed and then runs the call under its lock. An ApiException from either the sign-in or
 * the call is logged and rethrown as a ProviderException. Otherwise the service's response is
 * returned as is.
 */
package com.cysavik.sdkms.jce.provider.signatures;

import com.cysavik.sdkms.jce.provider.service.ISdkmsCommand;
import com.cysavik.sdkms.jce.provider.service.SDKMSLogger;
import com.cysavik.sdkms.jce.provider.service.SdkmsClientSetup;
import com.cysavik.sdkms.v1.ApiException;
import com.cysavik.sdkms.v1.api.SignAndVerifyApi;
import com.cysavik.sdkms.v1.model.DigestAlgorithm;
import com.cysavik.sdkms.v1.model.SignRequest;
import com.cysavik.sdkms.v1.model.SignResponse;
import com.cysavik.sdkms.v1.model.SignatureMode;
import com.cysavik.sdkms.v1.model.SobjectDescriptor;
import com.cysavik.sdkms.v1.model.VerifyRequest;
import com.cysavik.sdkms.v1.model.VerifyResponse;

import org.slf4j.LoggerFactory;

/**
 * The SDKMS twins of DSMASignatureService. Every call goes through ensureValidSession.
 */
public class SdkmsSignatureService {
    private static final SDKMSLogger LOGGER = new SDKMSLogger(LoggerFactory.getLogger(SdkmsSignatureService.class));

    /**
     * Only static methods; there are no instances.
     */
    private SdkmsSignatureService() {}

    /**
     * The hash must already be computed with alg, since only the digest is sent.
     */
    public static SignResponse signDigest(byte[] hash, DigestAlgorithm alg, SobjectDescriptor sobjectDescriptor, SignatureMode signatureMode) {
        // Bound to the process-wide ApiClient, so the request runs on whatever session
        // ensureValidSession opens or keeps.
        SignAndVerifyApi api = new SignAndVerifyApi(SdkmsClientSetup.getInstance().getApiClient());
        SignRequest signRequest = new SignRequest(sobjectDescriptor, alg, hash, signatureMode);
        try {
            // The cast holds because ensureValidSession returns execute's result, here api.sign's
            // response, unchanged.
            return (SignResponse) SdkmsClientSetup.getInstance().ensureValidSession(new ISdkmsCommand() {
                @Override
                public Object execute() throws ApiException {
                    return api.sign(signRequest);
                }

                @Override
                public String getDescription() {
                    // This text is what the debug log shows for the call.
                    return "Sign";
                }
            });
        } catch (ApiException e) {
            // logAndRaiseProviderException always throws, so control never reaches the null return
            // below; the return exists only because Java cannot see that the call throws.
            LOGGER.logAndRaiseProviderException("Exception during signing digest", e);
        }
        return null;
    }

    /**
     * hash must come from alg, matching what signDigest was given when the signature was made.
     */
    public static VerifyResponse verifyDigest(byte[] signature, byte[] hash, DigestAlgorithm alg, SobjectDescriptor sobjectDescriptor, SignatureMode signatureMode) {
        SignAndVerifyApi api = new SignAndVerifyApi(SdkmsClientSetup.getInstance().getApiClient());
        VerifyRequest verifyRequest = new VerifyRequest(sobjectDescriptor, alg, hash, signature, signatureMode);
        try {
            // Same session path as signDigest, with Verify as the logged description.
            return (VerifyResponse) SdkmsClientSetup.getInstance().ensureValidSession(new ISdkmsCommand() {
                @Override
                public Object execute() throws ApiException {
                    return api.verify(verifyRequest);
                }

                @Override
                public String getDescription() {
                    return "Verify";
                }
            });
        } catch (ApiException e) {
            // As in signDigest, this always throws, so null is never returned.
            LOGGER.logAndRaiseProviderException("Error verifying signature", e);
        }
        return null;
    }
}
