// Stand-in for com.torderix.sdk.qrcode.net.util.Base64Util2 (the partner's ride-code SDK): Base64
// text.
package com.torderix.sdk.qrcode.net.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Base64Util2 {
    private Base64Util2() {
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
