package com.torderix.sdk.qrcode.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/** Signs a query string with SHA256withRSA under a Base64 PKCS#8 private key; Base64 result, null on failure. */
public final class RsaSigner {
    private RsaSigner() {
    }

    public static String sign(String query, String privateKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Codec.decode(privateKey, 2))));
            signature.update(query.getBytes(StandardCharsets.UTF_8));
            return Codec.encode(signature.sign(), 2);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtil2.error("rsa sign failed", e);
            return null;
        }
    }
}
