package com.torderix.sdk.qrcode.crypto.mac;

import com.torderix.sdk.qrcode.crypto.Sm2Util;

/** MAC of the ride-code fields: the SM3 digest (hex) of the data followed by the key. */
public final class MacUtil {
    private MacUtil() {
    }

    /** mode 0 (the only one the SDK asks for) is the SM3 MAC. */
    public static String calculateMac(String data, String key, int mode) {
        return Sm2Util.sm3Hex((data == null ? "" : data) + (key == null ? "" : key));
    }
}
