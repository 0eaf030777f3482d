/*
 * Provides static helpers that send sign and verify requests to the accelerator client;
 * DSASignature uses the digest variants when Configuration enables the accelerator. Each method
 * builds a SignRequest or VerifyRequest from the hash algorithm, either a precomputed hash or the
 * raw data, the optional signature mode and a Kid made from the descriptor's key id. It then runs
 * the client call inside an ISdkmsCommand passed to ensureValidSession. Client errors inside the
 * command and ApiException from the session wrapper both go to logAndRaiseProviderException, each
 * with its own message.
 */
package com.cysavik.sdkms.jce.provider.signatures;

import com.cysavik.dsm.accelerator.DSMAccelerator;
import com.cysavik.dsm.accelerator.DSMAcceleratorException;
import com.cysavik.dsm.accelerator.DigestAlgorithm;
import com.cysavik.dsm.accelerator.Kid;
import com.cysavik.dsm.accelerator.SignRequest;
import com.cysavik.dsm.accelerator.SignResponse;
import com.cysavik.dsm.accelerator.SignatureMode;
import com.cysavik.dsm.accelerator.VerifyRequest;
import com.cysavik.dsm.accelerator.VerifyResponse;
import com.cysavik.sdkms.jce.provider.service.ISdkmsCommand;
import com.cysavik.sdkms.jce.provider.service.SDKMSLogger;
import com.cysavik.sdkms.jce.provider.valentino.DSMAcceleratorClientSetup;
import com.cysavik.sdkms.v1.ApiException;
import com.cysavik.sdkms.v1.model.SobjectDescriptor;

import org.slf4j.LoggerFactory;

public class DSMASignatureService {
    private static final SDKMSLogger       LOGGER = new SDKMSLogger(LoggerFactory.getLogger(DSMASignatureService.class));

    /**
     * The private constructor prevents instantiation; all access is through the static methods.
     */
    private DSMASignatureService() {}

    /**
     * hash must already be the digest made with alg; DSASignature supplies MessageDigest output
     * and a null mode.
     */
    public static SignResponse signDigest(byte[] hash, DigestAlgorithm alg, SobjectDescriptor sobjectDescriptor, SignatureMode signatureMode) {
        // Fetched before the session wrapper runs and captured by the anonymous command, which
        // calls sign on this same instance.
        DSMAccelerator dsmaClient = DSMAcceleratorClientSetup.getInstance().getDsmAcceleratorClient();

        // Only the key id from the descriptor goes into the request; setMode gets the caller's
        // mode, which may be null.
        SignRequest signRequestEx = SignRequest.builder()
                .setHashAlg(alg)
                .setHash(hash)
                .setMode(signatureMode)
                .setKid(new Kid(sobjectDescriptor.getKid()))
                .build();
        try {
            // ensureValidSession runs execute and returns its result as Object, hence the cast to
            // SignResponse.
            return (SignResponse) DSMAcceleratorClientSetup.getInstance()
                    .ensureValidSession(new ISdkmsCommand() {
                        public Object execute() throws ApiException {
                            try {
                                return dsmaClient.sign(signRequestEx);
                            } catch (DSMAcceleratorException e) {
                                // Accelerator errors are logged and raised here inside the
                                // command, separately from any ApiException thrown by the session
                                // wrapper.
                                LOGGER.logAndRaiseProviderException("Error during Digest Signing.", e);
                            }
                            return null;
                        }

                        @Override
                        public String getDescription() {
                            // Label passed with the command to ensureValidSession; signData uses
                            // the same one.
                            return "Sign";
                        }
                    });
        } catch (ApiException e) {
            LOGGER.logAndRaiseProviderException("Exception during signing data", e);
        }
        return null;
    }

    /**
     * Same flow as signDigest, but setData sends the unhashed message, with alg still given as the
     * hash algorithm.
     */
    public static SignResponse signData(byte[] data, DigestAlgorithm alg, SobjectDescriptor sobjectDescriptor, SignatureMode signatureMode) {
        DSMAccelerator dsmaClient = DSMAcceleratorClientSetup
                .getInstance()
                .getDsmAcceleratorClient();

        SignRequest signRequestEx = SignRequest.builder()
                .setHashAlg(alg)
                .setData(data)
                .setMode(signatureMode)
                .setKid(new Kid(sobjectDescriptor.getKid()))
                .build();
        try {
            return (SignResponse) DSMAcceleratorClientSetup.getInstance()
                    .ensureValidSession(new ISdkmsCommand() {

                        public Object execute() throws ApiException {
                            try {
                                return dsmaClient.sign(signRequestEx);
                            } catch (DSMAcceleratorException e) {
                                // This message tells data signing apart from digest signing in
                                // logs, since both commands are described as "Sign" and share the
                                // outer error message.
                                LOGGER.logAndRaiseProviderException("Error during Data Signing: ", e);
                            }
                            return null;
                        }

                        @Override
                        public String getDescription() {
                            return "Sign";
                        }
                    });
        } catch (ApiException e) {
            LOGGER.logAndRaiseProviderException("Exception during signing data", e);
        }
        return null;
    }

    /**
     * The signature comes first, then the data it should match.
     */
    public static VerifyResponse verifyData(byte[] signature, byte[] data, DigestAlgorithm alg, SobjectDescriptor sobjectDescriptor, SignatureMode signatureMode) {
        // The request carries the raw data and the expected signature together; the mode may be
        // null.
        VerifyRequest verifyRequestEx = VerifyRequest.builder()
                .setHashAlg(alg)
                .setData(data)
                .setSignature(signature)
                .setKid(new Kid(sobjectDescriptor.getKid()))
                .setMode(signatureMode)
                .build();


        DSMAccelerator dsmaClient = DSMAcceleratorClientSetup.getInstance().getDsmAcceleratorClient();
        try {
            // The cast assumes execute returned the client's VerifyResponse or null.
            return (VerifyResponse) DSMAcceleratorClientSetup.getInstance()
                    .ensureValidSession(new ISdkmsCommand() {
                        @Override
                        public Object execute() throws ApiException {
                            try {
                                return dsmaClient.verify(verifyRequestEx);
                            } catch (DSMAcceleratorException e) {
                                // String concatenation renders a null mode as "null" in this
                                // message, as when a caller passes no mode.
                                LOGGER.logAndRaiseProviderException("Error during verifying signed data. Selected mode was " + signatureMode, e);
                                return null;
                            }
                        }

                        @Override
                        public String getDescription() {
                            return "Verify";
                        }
                    });
        } catch (ApiException e) {
            LOGGER.logAndRaiseProviderException("Error verifying signature", e);
        }
        return null;
    }

    /**
     * DSASignature.engineVerify passes its signature bytes, its locally computed digest and a null
     * mode, in that order.
     */
    public static VerifyResponse verifyDigest(byte[] signature, byte[] hash, DigestAlgorithm alg, SobjectDescriptor sobjectDescriptor, SignatureMode signatureMode) {
        // Matches verifyData except that setHash sends the precomputed digest instead of the data.
        VerifyRequest verifyRequestEx = VerifyRequest.builder()
                .setHashAlg(alg)
                .setHash(hash)
                .setSignature(signature)
                .setKid(new Kid(sobjectDescriptor.getKid()))
                .setMode(signatureMode)
                .build();

        DSMAccelerator dsmaClient = DSMAcceleratorClientSetup.getInstance().getDsmAcceleratorClient();
        try {
            return (VerifyResponse) DSMAcceleratorClientSetup.getInstance()
                    .ensureValidSession(new ISdkmsCommand() {
                        @Override
                        public Object execute() throws ApiException {
                            try {
                                return dsmaClient.verify(verifyRequestEx);
                            } catch (DSMAcceleratorException e) {
                                // The inner message names the digest path, while the outer
                                // ApiException message below is the same for both verify helpers.
                                LOGGER.logAndRaiseProviderException("Error during verifying signed digest. Selected mode was " + signatureMode, e);
                                return null;
                            }
                        }

                        @Override
                        public String getDescription() {
                            return "Verify";
                        }
                    });
        } catch (ApiException e) {
            LOGGER.logAndRaiseProviderException("Error verifying signature", e);
        }
        return null;
    }
}
