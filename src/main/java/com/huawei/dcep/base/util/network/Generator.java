/*
 * Builds a transaction source id from a millisecond timestamp followed by a seven-digit random
 * number.
 */
package com.huawei.dcep.base.util.network;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Generator {
    private static final int MIN_SEC_RANDOM = 1000000;

    private static final int BOUND = 10000000;

    private Generator(){
    }

    public static String generateSrcId() {
        SecureRandom random = new SecureRandom();
        // nextInt yields 0 to 9999999, and adding BOUND then taking the modulo leaves that
        // unchanged. Values below 1000000 are then raised, so the number is always seven digits;
        // for example, 42 becomes 1000042.
        int secRandom = BOUND + random.nextInt(BOUND);
        secRandom %= BOUND;
        if (secRandom < MIN_SEC_RANDOM) {
            secRandom += MIN_SEC_RANDOM;
        }
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return sdf.format(date) + secRandom;
    }
}
