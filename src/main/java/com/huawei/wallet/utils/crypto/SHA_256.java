package com.huawei.wallet.utils.crypto;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.HEXUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest of text as upper-case hex. The algorithm defaults to SHA-256; null text or an unknown
 * algorithm gives "".
 */
public final class SHA_256 {
    private static final String TAG = "SHA_256";

    private static final String DEFAULT_ALGORITHM = "SHA-256";

    private SHA_256() {
    }

    public static String digest(String text, String algorithm) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm == null || algorithm.isEmpty() ? DEFAULT_ALGORITHM : algorithm);
            return HEXUtils.bytesToHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            LogC.e(TAG, "digest, no algorithm " + algorithm, false);
            return "";
        }
    }

    public static String encrypt(String text, String algorithm) { return digest(text, algorithm); }
    public static String hash(String text, String algorithm) { return digest(text, algorithm); }
}
