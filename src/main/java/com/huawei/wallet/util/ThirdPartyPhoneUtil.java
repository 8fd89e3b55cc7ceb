package com.huawei.wallet.util;

import android.os.Build;

/**
 * Util of Phone of Other Manufacturers
 *
 */
public class ThirdPartyPhoneUtil {

    /**
     * Compatibility level for the running SDK: 15 on Android 8.x, 17 on Android 9 and later,
     * otherwise 0.
     */
    public static int getCompatLevel() {
        int level;
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.O:
            case Build.VERSION_CODES.O_MR1:
                level = 15;
                break;
            case Build.VERSION_CODES.P:
                level = 17;
                break;
            default:
                level = 0;
                break;
        }
        // Versions above P are raised to 17 here, so only SDKs below O return 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return 17;
        }
        return level;
    }
}
