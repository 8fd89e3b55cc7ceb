/*
 * Shortens session names longer than MAX_LENGTH, keeping both ends around a marker.
 */
package com.huawei.hwddmp.utils;

import android.text.TextUtils;

public class StringUtils {
    public static final String TAG = "StringUtils";

    /**
     * Max length of session name before mask
     */
    public static final int MAX_LENGTH = 32;

    /**
     * Null, empty or at most 32 chars return unchanged; a 40-char name keeps chars 0–15 and 24–39
     * around "***", giving 35 chars.
     */
    public static String maskSessionName(String sessionName) {
        if (TextUtils.isEmpty(sessionName) || sessionName.length() <= MAX_LENGTH) {
            return sessionName;
        }
        String prefix = sessionName.substring(0, MAX_LENGTH >> 1);
        String suffix = sessionName.substring(sessionName.length() - (MAX_LENGTH >> 1));
        return prefix + "***" + suffix;
    }
}
