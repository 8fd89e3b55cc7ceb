package com.huawei.wallet.utils;

import android.content.res.Resources;

/**
 * System-wide display settings.
 */
public final class SystemConfigUtil {
    private SystemConfigUtil() {
    }

    /**
     * The font size the user chose in the system settings, 1.0 for normal.
     */
    public static float getFontScale() {
        return Resources.getSystem().getConfiguration().fontScale;
    }
}
