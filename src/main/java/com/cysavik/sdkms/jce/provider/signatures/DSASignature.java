/*
 * Implements the JCE DSA signature engine by hashing input locally and sending only the finished
 * digest to a remote key service for signing or verification. Each nested subclass fixes one
 * digest name. The constructor maps that name to the algorithm enum of whichever backend
 * Configuration selects, and uses it to get a MessageDigest from the configured provider. Callers
 * init for sign or verify, feed data through the update methods, then call sign or verify. That
 * final call finishes the digest and passes it with the key descriptor to DSMASignatureService or
 * SdkmsSignatureService. The md field and the digestReset flag are the state shared across that
 * sequence.
 */
package com.cysavik.sdkms.jce.provider.signatures;

import com.cysavik.dsm.accelerator.SignResponse;
import com.cysavik.dsm.accelerator.VerifyResponse;
import com.cysavik.sdkms.jce.provider.config.Configuration;
import com.cysavik.sdkms.jce.provider.constants.DigestAlgorithms;
import com.cysavik.sdkms.jce.provider.constants.DsmaDigestAlgorithms;
import com.cysavik.sdkms.jce.provider.keys.asym.dsa.DSAPrivateKeyImpl;
import com.cysavik.sdkms.jce.provider.keys.asym.dsa.DSAPublicKeyImpl;
import com.cysavik.sdkms.jce.provider.service.SDKMSLogger;

import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;

import org.slf4j.LoggerFactory;

public class DSASignature extends SignatureSpi
{
    private static final SDKMSLogger LOGGER = new SDKMSLogger(LoggerFactory.getLogger(DSASignature.class));
    /**
     * Collects message bytes between init and the final sign or verify; its provider comes from
     * Configuration, not the platform default.
     */
    private        MessageDigest       md = null;
    /**
     * Set only when the accelerator is off, while dsmaDigestAlgorithm is set only when it is on,
     * so exactly one of the two is non-null after a successful construction.
     */
    private DigestAlgorithms dsaDigestAlgorithm;
    private DsmaDigestAlgorithms dsmaDigestAlgorithm;
    /**
     * True while md holds no pending input, which lets resetDigest skip a needless reset; each
     * update clears it, and getDigestValue or resetDigest sets it back.
     */
    private boolean            digestReset;
    /**
     * Only one key is held at a time: each init method stores its own key and nulls the other, so
     * sign needs engineInitSign and verify needs engineInitVerify to be the latest init.
     */
    private DSAPublicKeyImpl publicKey;
    private DSAPrivateKeyImpl privateKey;

    public static final class SHA1withDSA extends DSASignature
    {
        public SHA1withDSA()
        {
            // The name is passed as-is both to the enum lookup and to MessageDigest.getInstance,
            // so it must be valid for both.
            super("SHA1");
            LOGGER.debug("DSASignature: being initialized for SHA1withDSA");
        }
    }

    public static final class SHA256withDSA extends DSASignature
    {
        public SHA256withDSA()
        {
            super("SHA-256");
            LOGGER.debug("DSASignature: being initialized for SHA256withDSA");
        }
    }

    public static final class SHA384withDSA extends DSASignature
    {
        public SHA384withDSA()
        {
            super("SHA-384");
            LOGGER.debug("DSASignature: being initialized for SHA384withDSA");
        }
    }

    public static final class SHA512withDSA extends DSASignature
    {
        public SHA512withDSA()
        {
            super("SHA-512");
            LOGGER.debug("DSASignature: being initialized for SHA512withDSA");
        }
    }

    DSASignature(String digestAlgorithm)
    {
        LOGGER.debug("Initializing DSA Signature");
        // The backend check here picks which enum to fill; engineSign and engineVerify query
        // Configuration again to pick the service, so both depend on the same setting.
        if (Configuration.getInstance().isDSMAccelerator()) {
            dsmaDigestAlgorithm = DsmaDigestAlgorithms.getByKey(digestAlgorithm);
            if (dsmaDigestAlgorithm == null) {
                throw new ProviderException("The digest algorithm " + digestAlgorithm + " is not supported");
            }
        } else {
            dsaDigestAlgorithm = DigestAlgorithms.getByKey(digestAlgorithm);
            if (dsaDigestAlgorithm == null) {
                throw new ProviderException("The digest algorithm " + digestAlgorithm + " is not supported");
            }
        }
        try {
            // A missing algorithm or provider is handed to logAndRaiseProviderException instead of
            // being rethrown as a checked exception.
            md = MessageDigest.getInstance(digestAlgorithm, Configuration.getInstance().getProviderName());
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            LOGGER.logAndRaiseProviderException("Failed to initialize DSA Signature", e);
        }
        // A freshly created digest has no input, so the first init needs no reset.
        digestReset = true;
    }

    @Override
    protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException
    {
        LOGGER.debug("DSA Signature: verify init");
        if (!(publicKey instanceof DSAPublicKeyImpl))
        {
            throw new InvalidKeyException("Key is not of type DSAPublicImpl");
        }
        // After this the instance can no longer sign until engineInitSign is called again.
        this.privateKey = null;
        this.publicKey = (DSAPublicKeyImpl) publicKey;
        // Discards bytes fed before re-init, so a new operation starts from an empty digest; for
        // example, initSign, update("abc"), then initVerify leaves md empty.
        resetDigest();
    }

    @Override
    protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException
    {
        LOGGER.debug("DSASignature: sign init");
        if (!(privateKey instanceof DSAPrivateKeyImpl))
        {
            throw new InvalidKeyException("Only DSAPrivateKeyImpl is supported");
        }
        this.privateKey = (DSAPrivateKeyImpl) privateKey;
        this.publicKey = null;
        resetDigest();
    }

    @Override
    protected void engineUpdate(byte b) throws SignatureException
    {
        LOGGER.debug("DSA Signature: sign update");
        md.update(b);
        // Marks md as holding input, so the next init resets it.
        digestReset = false;
    }

    @Override
    protected void engineUpdate(byte[] b, int off, int len) throws SignatureException
    {
        LOGGER.debug("DSA Signature: sign update");
        md.update(b, off, len);
        digestReset = false;
    }

    @Override
    protected byte[] engineSign() throws SignatureException
    {
        LOGGER.debug("DSA Signature: sign final");
        // Finishing the digest also resets md, so this instance can sign another message after
        // more updates without a new init.
        byte[] digest = getDigestValue();
        if (Configuration.getInstance().isDSMAccelerator()) {
            // Only the digest and the key descriptor are sent; the last argument, a signature
            // mode, is passed as null.
            SignResponse dsmaSignResp = DSMASignatureService
                    .signDigest(digest,
                            dsmaDigestAlgorithm.getValue(),
                            privateKey.getKeyDescriptor(), null);
            return dsmaSignResp.getSignature();
        } else {
            com.cysavik.sdkms.v1.model.SignResponse signResponse = SdkmsSignatureService
                    .signDigest(digest,
                            dsaDigestAlgorithm.getValue(),
                            privateKey.getKeyDescriptor(), null);
            return signResponse.getSignature();
        }
    }

    @Override
    protected boolean engineVerify(byte[] bytes) throws SignatureException
    {
        LOGGER.debug("DSA Signature: verify final");
        // bytes is the caller's signature; digest covers every update since the last init or the
        // last sign or verify.
        byte[] digest = getDigestValue();
        if (Configuration.getInstance().isDSMAccelerator()) {
            VerifyResponse dsmaVerifyResp = DSMASignatureService.verifyDigest(bytes, digest,
                    dsmaDigestAlgorithm.getValue(),
                    publicKey.getKeyDescriptor(), null);
            return dsmaVerifyResp.getResult();
        } else {
            com.cysavik.sdkms.v1.model.VerifyResponse verifyResponse = SdkmsSignatureService
                    .verifyDigest(bytes, digest,
                            dsaDigestAlgorithm.getValue(),
                            publicKey.getKeyDescriptor(), null);
            return verifyResponse.getResult();
        }
    }

    @Override
    protected void engineSetParameter(String s, Object o)
            throws InvalidParameterException
    {
        // No algorithm-specific parameters are recognized; every call goes to the logger's raising
        // helper.
        LOGGER.logAndRaiseProviderException("method setParameter() not supported", null);
    }

    @Override
    protected Object engineGetParameter(String s) throws InvalidParameterException
    {
        LOGGER.logAndRaiseProviderException("method getParameter() not supported", null);
        return null;
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        return null;
    }

    /**
     * The flag is set before digest(), since digest() itself leaves md reset under the
     * MessageDigest contract.
     */
    private byte[] getDigestValue()
    {
        digestReset = true;
        return md.digest();
    }

    private void resetDigest()
    {
        // Skips md.reset() when nothing has been fed since the last reset or digest.
        if (!digestReset)
        {
            md.reset();
            digestReset = true;
        }
    }
}
