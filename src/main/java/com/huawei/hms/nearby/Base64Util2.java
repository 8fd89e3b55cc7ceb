/*
 * Wraps android.util.Base64 so that decode failures yield an empty array and encode failures yield
 * null, logging the exception class and message instead of throwing. The int flag is passed
 * straight to Base64; CompressionUtils passes 1, which is Base64.NO_PADDING.
 */
package com.huawei.hms.nearby;

import android.util.Base64;

public class Base64Util2 {
    private static final String TAG = "l";

    public Base64Util2() {
    }

    public static byte[] decodeBase64(String str, int flag) {
        byte[] rtnStr;
        try {
            rtnStr = Base64.decode(str, flag);
        } catch (Exception e) {
            // Malformed input makes Base64.decode throw IllegalArgumentException; callers get a
            // zero-length array and must treat it as a failed decode.
            NearbyLogger.error(TAG, e.getClass().getSimpleName() + " , message2 : " + e.getMessage());
            rtnStr = new byte[0];
        }

        return rtnStr;
    }

    public static byte[] decodeBase64(byte[] strBytes, int flag) {
        byte[] rtnStr;
        try {
            rtnStr = Base64.decode(strBytes, flag);
        } catch (Exception e) {
            NearbyLogger.error(TAG, e.getClass().getSimpleName() + " , message0 : " + e.getMessage());
            rtnStr = new byte[0];
        }

        return rtnStr;
    }

    public static String encodeBase64(byte[] strBytes, int flag) {
        String rtnStr;
        try {
            rtnStr = Base64.encodeToString(strBytes, flag);
        } catch (Exception e) {
            NearbyLogger.error(TAG, e.getClass().getSimpleName() + " , message5 : " + e.getMessage());
            // Callers such as CompressionUtils.compress pass this null on to their own callers.
            rtnStr = null;
        }

        return rtnStr;
    }
}
