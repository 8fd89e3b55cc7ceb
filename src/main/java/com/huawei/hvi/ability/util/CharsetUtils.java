package com.huawei.hvi.ability.util;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.Locale;

/**
 * Charset name checks.
 */
public final class CharsetUtils {
    private CharsetUtils() {
    }

    public static boolean isSupportedCharset(String charset) {
        if (StringUtils.isEmpty(charset)) {
            return false;
        }
        try {
            return Charset.isSupported(charset.trim());
        } catch (IllegalCharsetNameException e) {
            return false;
        }
    }

    /**
     * The canonical name of a supported charset, else the trimmed upper-case name given.
     */
    public static String getFormatedCharsetName(String charset) {
        if (charset == null) {
            return null;
        }
        return isSupportedCharset(charset) ? Charset.forName(charset.trim()).name()
            : charset.trim().toUpperCase(Locale.ENGLISH);
    }
}
