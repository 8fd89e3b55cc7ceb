/*
 * Session-key helpers: one encrypts a session key with SM2 under the public key held by
 * PublicKeyManager2, and the other returns HexUtil.b applied to secure random bytes.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import com.huawei.petalpay.checkout.network.security.PublicKeyInfo;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.secure.android.common.util.HexUtil;

import java.util.Objects;

public final class CryptoUtil2 {
    public static String encryptSessionKey(String sessionKey) {
        String enSessionKey;
        PublicKeyInfo publicKeyInfo = PublicKeyManager2.publicKeyInfo;
        PublicKeyManager2 publicKeyManager2 = PublicKeyManager2.SingletonHolder.INSTANCE;
        Objects.requireNonNull(publicKeyManager2);
        PublicKeyInfo publicKeyInfo2 = PublicKeyManager2.publicKeyInfo;
        // Missing public key info, or info failing isValid, gives null instead of an encryption
        // attempt.
        if (publicKeyInfo2 == null || !publicKeyInfo2.isValid()) {
            enSessionKey = null;
        } else {
            enSessionKey = SmCryptoUtil.encryptWithSm2(publicKeyInfo2.getPublicKey(), sessionKey);
        }
        // A null or empty result is logged but still returned, so callers must check it
        // themselves.
        if (TextUtils.isEmpty(enSessionKey)) {
            LogUtil3.logError("CryptoUtil", "getEnSessionKey but enSessionKey is empty", false);
        }
        return enSessionKey;
    }

    public static String generateRandomHexKey() {
        return HexUtil.b(SecureRandomUtil.generateSecureRandomBytes());
    }
}
