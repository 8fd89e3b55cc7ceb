/*
 * Builds identifiers from the current time plus a random seven-digit suffix. generateTransactionId
 * and generateRandomString both return exactly what generateTimestampId returns.
 */
package com.huawei.server.uniwallet.util;

import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.Date;

public final class Generator {
    // Timestamp followed by a random seven-digit number
    public static String generateTimestampId() {
        int randomNum;
        try {
            // The modulo leaves nextInt's value unchanged, and values under 1000000 get 1000000
            // added, so 42 becomes 1000042 and the suffix always has seven digits.
            randomNum = (SecureCommonUtil.getSecureRandom().nextInt(10000000) + 10000000) % 10000000;
            if (randomNum < 1000000) {
                randomNum += 1000000;
            }
        } catch (Exception e) {
            // If the secure random source throws, the fixed suffix 1000000 is used instead.
            randomNum = 1000000;
        }
        return TimeUtil.formatDateChinese(new Date(System.currentTimeMillis()), "yyyyMMddHHmmssSSS") + randomNum;
    }

    public static String generateTransactionId() {
        return generateTimestampId();
    }

    /** A one-off token (timestamp and a random seven-digit number), as generateTimestampId. */
    public static String generateRandomString() {
        return generateTimestampId();
    }
}
