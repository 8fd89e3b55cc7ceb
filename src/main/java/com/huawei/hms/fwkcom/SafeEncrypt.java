/*
 * Builds session ids from 24 random bytes drawn from a SecureRandom, timing the generation with
 * TickTimerMonitor and turning the bytes into a string through HexUtil.b.
 */
package com.huawei.hms.fwkcom;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.timermonitor.TickTimerMonitor;
import com.huawei.secure.android.common.util.HexUtil;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Generates random session ids.
 */
public final class SafeEncrypt {
    private static final String TAG = "SafeEncrypt";

    public static final int SESSION_ID_LEN = 24;

    /**
     * SHA1PRNG
     */
    public static final String ALGORITHM = "SHA1PRNG";

    public SafeEncrypt() {
    }

    public static SecureRandom getSecureRandom() {
        // Prefers the platform's strong SecureRandom; if none is available, a warning is logged
        // and a default SecureRandom is returned instead, so callers never get null.
        try {
            return SecureRandom.getInstanceStrong();
        } catch (NoSuchAlgorithmException e) {
            Logger.w(TAG, "SecureRandom getInstance happpened NoSuchAlgorithmException!");
        }
        return new SecureRandom();
    }

    /**
     * get SessionId
     * @return String
     */
    public static String getSessionId() {
        // Start and end use the same key so the monitor can pair them.
        TickTimerMonitor.timerMonitorStart("generateSecureRandom");
        byte[] random = new byte[SESSION_ID_LEN];
        SecureRandom rand = getSecureRandom();
        rand.nextBytes(random);
        String sessionId = HexUtil.b(random);
        TickTimerMonitor.timerMonitorEnd("generateSecureRandom");
        return sessionId;
    }
}
