/*
 * Stand-in for the platform vendor's secure-utility library: RSA-OAEP (SHA-256, MGF1 SHA-256)
 * through javax.crypto. Keys given as text are Base64 (X.509 public, PKCS#8 private); String
 * ciphertext is hex. Failures give "" or an empty array.
 */
package com.huawei.secure.android.common.encrypt.rsa;

import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.util.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public final class RSAEncrypt {
    private RSAEncrypt() {
    }

    private static byte[] crypt(int mode, byte[] data, Key key) {
        if (data == null || key == null) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
            cipher.init(mode, key, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256,
                    PSource.PSpecified.DEFAULT));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    public static byte[] f(byte[] content, PublicKey publicKey) {
        return crypt(Cipher.ENCRYPT_MODE, content, publicKey);
    }

    public static byte[] c(byte[] content, PrivateKey privateKey) {
        return crypt(Cipher.DECRYPT_MODE, content, privateKey);
    }

    public static String e(String content, PublicKey publicKey) {
        return content == null ? "" : HexUtil.b(f(content.getBytes(StandardCharsets.UTF_8), publicKey));
    }

    public static String b(String hexContent, PrivateKey privateKey) {
        return new String(c(HexUtil.c(hexContent), privateKey), StandardCharsets.UTF_8);
    }

    public static String d(String content, String publicKey) {
        return e(content, EncryptUtil.g(publicKey));
    }

    public static String a(String hexContent, String privateKey) {
        return b(hexContent, EncryptUtil.f(privateKey));
    }
}
