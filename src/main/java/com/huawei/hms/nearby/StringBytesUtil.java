/*
 * Encodes a string as UTF-8 bytes, returning an empty array for null or empty input.
 */
package com.huawei.hms.nearby;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public class StringBytesUtil {
    public static byte[] toUtf8Bytes(String str) {
        return TextUtils.isEmpty(str) ? new byte[0] : str.getBytes(StandardCharsets.UTF_8);
    }
}
