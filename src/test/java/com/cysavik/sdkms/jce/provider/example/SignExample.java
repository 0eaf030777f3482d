/*
 * Runs one sign-then-verify round trip through the JCA. Both key objects wrap the same kid, so the
 * key pair the service holds under that kid is used for both steps, and true shows that signing
 * and verifying agree.
 */
package com.cysavik.sdkms.jce.provider.example;

import com.cysavik.sdkms.jce.provider.SdkmsProvider;
import com.cysavik.sdkms.jce.provider.keys.asym.dsa.DSAPrivateKeyImpl;
import com.cysavik.sdkms.jce.provider.keys.asym.dsa.DSAPublicKeyImpl;
import com.cysavik.sdkms.v1.model.SobjectDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.security.Signature;
import java.util.Base64;

/**
 * Does the host's part: adds the provider, signs and verifies a text. Arguments: kid, algorithm, text.
 */
public class SignExample {
    public static void main(String[] args) throws Exception {
        Security.addProvider(new SdkmsProvider());
        SobjectDescriptor key = new SobjectDescriptor(args[0]);
        byte[] text = args[2].getBytes(StandardCharsets.UTF_8);
        Signature signature = Signature.getInstance(args[1], "SDKMS");
        signature.initSign(new DSAPrivateKeyImpl(key));
        signature.update(text);
        byte[] signed = signature.sign();
        // initVerify puts the Signature into verify mode from a fresh state, so the text must be
        // fed again before verify.
        signature.initVerify(new DSAPublicKeyImpl(key));
        signature.update(text);
        System.out.println("signature: " + Base64.getEncoder().encodeToString(signed));
        System.out.println("verified: " + signature.verify(signed));
    }
}
