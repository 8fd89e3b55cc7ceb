package com.torderix.sdk.qrcode.crypto;

import android.util.Base64;

/** Base64 with android.util.Base64 flags (2 is NO_WRAP). */
public final class Codec {
    private Codec() {
    }

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
