/*
 * Tests the provider end to end against the PKCS12 keystore named by the stubs.keystore property,
 * which sign-in opens with the API key as password. Each test starts with API key changeit and
 * accelerator mode off. Configuration reads the properties on every call, so a test can switch
 * mode or key partway through. The cases cover the four registered algorithms in each mode and
 * across modes, the accelerator's raw-data path against the JDK's own DSA, mismatched data or
 * keys, refused foreign keys and parameters, and service failures surfacing as ProviderException.
 */
package com.cysavik.sdkms.jce.provider.signatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cysavik.dsm.accelerator.DSMAcceleratorException;
import com.cysavik.dsm.accelerator.DigestAlgorithm;
import com.cysavik.sdkms.jce.provider.SdkmsProvider;
import com.cysavik.sdkms.jce.provider.keys.asym.dsa.DSAPrivateKeyImpl;
import com.cysavik.sdkms.jce.provider.keys.asym.dsa.DSAPublicKeyImpl;
import com.cysavik.sdkms.v1.ApiException;
import com.cysavik.sdkms.v1.model.SobjectDescriptor;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.ProviderException;
import java.security.Signature;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class DSASignatureTest {
    private static final SobjectDescriptor KEY = new SobjectDescriptor("dsa-key-1");
    private static final byte[] MESSAGE = "message".getBytes();

    /**
     * System properties are global to the JVM, so resetting them before each test stops one test's
     * mode or wrong API key from leaking into the next.
     */
    @BeforeEach
    void configure() {
        System.setProperty("stubs.keystore", "stubs/keys.p12");
        System.setProperty("sdkms.api.key", "changeit");
        System.clearProperty("sdkms.accelerator");
    }

    /**
     * Signs MESSAGE with the private key under kid; verify below always checks against KEY, so a
     * signature made under another kid must be rejected there.
     */
    private static byte[] sign(String algorithm, String kid) throws Exception {
        Signature signature = Signature.getInstance(algorithm, new SdkmsProvider());
        signature.initSign(new DSAPrivateKeyImpl(new SobjectDescriptor(kid)));
        signature.update(MESSAGE);
        return signature.sign();
    }

    private static boolean verify(String algorithm, byte[] signed, byte[] message) throws Exception {
        Signature signature = Signature.getInstance(algorithm, new SdkmsProvider());
        signature.initVerify(new DSAPublicKeyImpl(KEY));
        signature.update(message);
        return signature.verify(signed);
    }

    @ParameterizedTest
    @ValueSource(strings = {"SHA1withDSA", "SHA256withDSA", "SHA384withDSA", "SHA512withDSA"})
    void signsAndVerifiesInEachModeAndAcrossModes(String algorithm) throws Exception {
        byte[] sdkmsSigned = sign(algorithm, KEY.getKid());
        // Set after the first sign and before the second creates its Signature, so only the second
        // signature is made with accelerator mode on.
        System.setProperty("sdkms.accelerator", "true");
        byte[] acceleratorSigned = sign(algorithm, KEY.getKid());
        // The accelerator signature and then the SDKMS one are verified in accelerator mode, then
        // the accelerator one again with the mode off, so each mode checks the other's signature.
        assertTrue(verify(algorithm, acceleratorSigned, MESSAGE));
        assertTrue(verify(algorithm, sdkmsSigned, MESSAGE));
        System.clearProperty("sdkms.accelerator");
        assertTrue(verify(algorithm, acceleratorSigned, MESSAGE));
    }

    @Test
    void acceleratorSignsAndVerifiesRawDataAsTheJdkDoes() throws Exception {
        // Passes the raw message rather than a digest, and null for the mode, since DSA takes
        // none.
        byte[] signed = DSMASignatureService.signData(MESSAGE, DigestAlgorithm.SHA256, KEY, null).getSignature();
        assertTrue(DSMASignatureService.verifyData(signed, MESSAGE, DigestAlgorithm.SHA256, KEY, null).getResult());
        // SUN hashes and verifies by itself with the public key of the certificate under the same
        // kid. A pass therefore shows the accelerator gave a standard DER-encoded DSA signature
        // over the message's SHA-256 digest.
        Signature jdk = Signature.getInstance("SHA256withDSA", "SUN");
        jdk.initVerify(KeyStore.getInstance(new File("stubs/keys.p12"), "changeit".toCharArray())
                .getCertificate(KEY.getKid()).getPublicKey());
        jdk.update(MESSAGE);
        assertTrue(jdk.verify(signed));
    }

    @Test
    void tamperedMessageOrOtherKeyVerifiesFalse() throws Exception {
        // The first signature is valid but is checked against the bytes of "x". The second is made
        // under dsa-key-2 and checked with KEY's public key. Both must give false rather than
        // throw.
        assertFalse(verify("SHA256withDSA", sign("SHA256withDSA", KEY.getKid()), "x".getBytes()));
        assertFalse(verify("SHA256withDSA", sign("SHA256withDSA", "dsa-key-2"), MESSAGE));
    }

    @Test
    void refusesForeignKeysAndParameters() throws Exception {
        // A JDK-generated key pair is not one of the provider's key classes, so both inits are
        // expected to refuse it; setParameter is expected to fail with ProviderException.
        KeyPair foreign = KeyPairGenerator.getInstance("DSA").generateKeyPair();
        Signature signature = Signature.getInstance("SHA256withDSA", new SdkmsProvider());
        assertThrows(InvalidKeyException.class, () -> signature.initSign(foreign.getPrivate()));
        assertThrows(InvalidKeyException.class, () -> signature.initVerify(foreign.getPublic()));
        assertThrows(ProviderException.class, () -> signature.setParameter("mode", "any"));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void unknownKidOrWrongApiKeyIsProviderException(boolean accelerator) throws Exception {
        // Runs once per mode, so the unknown kid no-key fails inside whichever client that mode
        // uses.
        System.setProperty("sdkms.accelerator", String.valueOf(accelerator));
        // The cause tells which key service the call went to.
        Throwable unknownKid = assertThrows(ProviderException.class, () -> sign("SHA256withDSA", "no-key")).getCause();
        assertEquals(accelerator ? DSMAcceleratorException.class : ApiException.class, unknownKid.getClass());
        // This key differs from the one the open session signed in with, so the next call signs in
        // again and is refused, which must also surface as ProviderException.
        System.setProperty("sdkms.api.key", "wrong");
        assertThrows(ProviderException.class, () -> sign("SHA256withDSA", KEY.getKid()));
    }
}
