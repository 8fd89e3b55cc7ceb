package com.huawei.wallet.base.whitecard.utils;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return data == null ? null : Base64.decode(data, Base64.NO_WRAP);
    }
}
