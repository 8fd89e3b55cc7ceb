/*
 * Static helpers for the pay requests: trimming an AES key to 32 characters, making random ids,
 * building a key tag, joining the sorted signing params of a JSON object, and AES encrypt and
 * decrypt that check the key first. encryptAes and decryptAes both pass the key through
 * normalizeAesKey before the length check. A longer key is therefore cut to its first 32
 * characters, while a shorter or null key makes them return null.
 */
package com.huawei.pay.server.payapi.util;

import android.text.TextUtils;

import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.crypto.AES;

import java.util.UUID;

import org.json.JSONObject;

public class CryptoUtil {
    public static final String LOG_TAG = "CryptoUtil";

    /**
     * Null keys and keys shorter than 32 characters come back unchanged after a warning, and the
     * caller's length check then rejects them; a 40-character key becomes its first 32.
     */
    public static String normalizeAesKey(String aesKey) {
        if (aesKey == null || aesKey.length() < 32) {
            LogC.warn(LOG_TAG, "key is illeagal", false);
            return aesKey;
        }
        return aesKey.substring(0, 32);
    }

    public static String generateRandomId() {
        // A UUID string without dashes is always 32 hex characters, so this returns its first 16.
        String reqId = UUID.randomUUID().toString().replace("-", "");
        if (reqId.length() > 15) {
            return reqId.substring(0, 16);
        }
        return ("0000000000000000".substring(15 - reqId.length()) + reqId);
    }

    /** A random id of digits only, for serial numbers. */
    public static String getNumUUID() {
        // Masking with Long.MAX_VALUE clears the sign bit, so the result is a non-negative decimal
        // of up to 19 digits.
        return Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
    }

    /**
     * BindCard4ClientRequest passes the key as mode and the IV as id, so the result reads 2-AES-,
     * then the key, a colon and the IV.
     */
    public static String buildAesKeyTag(String mode, String id) {
        return "2-AES-" + mode + ":" + id;
    }

    /**
     * Builds a map from the object through IdSignUtil.getSignMap and joins it with
     * joinSortedParams; both request classes store this string as noSign.
     */
    public static String signJsonObject(JSONObject jsonObject) {
        return IdSignUtil.joinSortedParams(IdSignUtil.getSignMap(jsonObject, true));
    }

    public static String getSignData(JSONObject jsonObject) {
        return signJsonObject(jsonObject);
    }

    public static String encryptAes(String input, String aesKey, String iv) {
        String key = normalizeAesKey(aesKey);
        // Returns null instead of throwing when the key or input is empty or the key is under 32
        // characters.
        if (TextUtils.isEmpty(key) || key.length() != 32 || TextUtils.isEmpty(input)) {
            LogC.warn(LOG_TAG, "aesKey is illeagal", false);
            return null;
        }
        return AES.encrypt(input, key, iv);
    }

    public static String getStringEncryptAES(String input, String aesKey, String iv) {
        return encryptAes(input, aesKey, iv);
    }

    public static String decryptAes(String input, String aesKey, String iv) {
        String key = normalizeAesKey(aesKey);
        if (TextUtils.isEmpty(key) || key.length() != 32 || TextUtils.isEmpty(input)) {
            LogC.warn(LOG_TAG, "aesKey is illeagal", false);
            return null;
        }
        return AES.decrypt(input, key, iv);
    }
}
