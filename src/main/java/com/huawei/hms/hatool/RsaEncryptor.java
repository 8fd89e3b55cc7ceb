package com.huawei.hms.hatool;

import android.util.Base64;

import com.huawei.secure.android.common.encrypt.utils.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用RSA公钥(Base64 X.509)以OAEP加密，结果为十六进制；失败时为空字符串
 */
public final class RsaEncryptor {
    private RsaEncryptor() {
    }

    public static String encrypt(String publicKey, String clearText) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return HexUtil.b(cipher.doFinal(clearText.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Logger2.e("RsaEncryptor", "rsa encrypt failed: " + e.getClass().getSimpleName());
            return "";
        }
    }
}
