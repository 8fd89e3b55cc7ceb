package com.huawei.nfc.carrera.logic.apdu.util;

import android.util.Base64;

/**
 * Base64 without line breaks, unless a call names other android.util.Base64 flags.
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data, int flags) {
        return data == null ? null : Base64.decode(data, flags);
    }

    public static byte[] decode(String data) {
        return decode(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String data) {
        return decode(data);
    }
}
