package com.huawei.hvi.ability.util;

import java.util.UUID;

/**
 * Phone identifiers. The UDID is a system-signed identifier that a plain Android device does not
 * hand to apps: it reads as empty (not available).
 */
public final class PhoneInfoUtils {
    private PhoneInfoUtils() {
    }

    public static String getUdid() {
        return "";
    }

    /**
     * A new trace id for one request.
     */
    public static String getXTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
