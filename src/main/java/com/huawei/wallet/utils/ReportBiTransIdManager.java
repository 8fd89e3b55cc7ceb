/*
 * Keeps two process-wide BI transaction ids, one replaced per transaction and one kept per
 * session. Each id can be set by callers, or is created as a random prefixed id the first time it
 * is read while still empty.
 */
package com.huawei.wallet.utils;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.utils.HEXUtils;

import java.security.SecureRandom;

public class ReportBiTransIdManager {
    public static final String ID_PREFIX = "Wallet_";
    public static volatile String sTransId;
    public static volatile String sessionTransId;

    public static void setTransId(String transId) {
        sTransId = transId;
    }

    public static void setSessionTransId(String transId) {
        sessionTransId = transId;
    }

    public static String getTransId() {
        // An empty string counts as unset just like null, so setting "" makes the next read
        // generate a fresh id.
        if (TextUtils.isEmpty(sTransId)) {
            sTransId = generateTransId();
        }
        return sTransId;
    }

    public static String getSessionTransId() {
        if (TextUtils.isEmpty(sessionTransId)) {
            sessionTransId = generateTransId();
        }
        return sessionTransId;
    }

    /**
     * The BI sequence id handed to H5 pages: the session id, so every event of one session shares
     * it, unlike getTransId, which callers replace per transaction.
     */
    public static String getBiSequenceId() {
        return getSessionTransId();
    }

    public static String generateTransId() {
        // Concatenates the prefix, the random part and the epoch milliseconds, which gives
        // Wallet_, then 25 hex characters, then the millisecond digits.
        return ID_PREFIX + generateRandomPart() + System.currentTimeMillis();
    }

    public static String generateRandomPart() {
        SecureRandom secureRandom = SecureCommonUtil.getSecureRandom();
        byte[] byArray = new byte[25];
        secureRandom.nextBytes(byArray);
        String randomHexStr = HEXUtils.byteArrayToHex(byArray);
        // If the hex form has two characters per byte, the 25 bytes yield 50 characters and only
        // the first 25 are kept; the min stops substring from throwing should the string be
        // shorter.
        int length = Math.min(25, randomHexStr.length());
        return randomHexStr.substring(0, length);
    }
}
