package com.unionpay.huaweipayintl.utils;

import android.util.Base64;

/** Encodes bytes as Base64 text on one line, for request query strings. */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
