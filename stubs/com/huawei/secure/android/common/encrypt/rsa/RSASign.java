/*
 * Stand-in for the platform vendor's secure-utility library: SHA256withRSA signature checks
 * against a Base64 X.509 public key; the signature is Base64.
 */
package com.huawei.secure.android.common.encrypt.rsa;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

public final class RSASign {
    private RSASign() {
    }

    /** Whether the platform offers SHA256withRSA/PSS (API 23 and later). */
    public static boolean e() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean verifySign(String content, String sign, String publicKey) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(publicKey)) {
            return false;
        }
        PublicKey key = EncryptUtil.g(publicKey);
        if (key == null) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean h(String content, String sign, String publicKey) {
        return verifySign(content, sign, publicKey);
    }

    public static boolean n(String content, String sign, String publicKey) {
        return verifySign(content, sign, publicKey);
    }
}
