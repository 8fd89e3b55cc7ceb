package com.huawei.openalliance.ad.ppskit.utils;

/**
 * Hides most of a value before it goes to the log: only the first and last three characters
 * stay visible.
 */
public final class LogMasker {
    private static final int KEEP = 3;

    private LogMasker() {
    }

    public static String mask(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        if (str.length() <= KEEP * 2) {
            return "****";
        }
        return str.substring(0, KEEP) + "****" + str.substring(str.length() - KEEP);
    }
}
