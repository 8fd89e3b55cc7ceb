package com.huawei.petalpay.usercommon.base.util;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * This class represents code util .
 */
public class CodeUtil {
    /**
     * judge bytes is base64 encode
     *
     * @param bytes data
     * @return is base64encode
     */
    public static boolean isBase64Encode(byte[] bytes) {
        String content = new String(bytes, Charset.defaultCharset());
        // Base64 text comes in 4-char groups, so any other length fails before the regex runs.
        // Empty input passes both checks.
        if (content.length() % 4 != 0) {
            return false;
        }
        // Up to two '=' padding chars are allowed, and only at the end.
        String reg = "^[a-zA-Z0-9/+]*={0,2}$";
        return Pattern.matches(reg, content);
    }
}
