package com.huawei.petalpay.userapi.api.util;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;

/**
 * This class provides a common interface for obtaining capabilities.
 */
public class CommonUtil {
    /**
     * Whether it is a elder mode
     */
    public static boolean isElderMode() {
        // Pure pass-through. Any caching or null handling belongs to UITool, not to this method.
        return UITool.isElderMode();
    }

    /**
     * Whether it is a elder mode closed
     */
    public static boolean isElderModeClosed() {
        return UITool.isElderModeClosed();
    }

    /**
     * Obtain the device identifier.
     */
    public static String getDeviceID(Context context) {
        // Delegates to the newer device ID lookup in PetalPayPhoneDeviceUtil and passes the
        // context on unchanged.
        return PetalPayPhoneDeviceUtil.getDeviceIDNew(context);
    }

    /**
     * Obtain the system font scaling.
     */
    public static float getSystemFontScale() {
        return UITool.getSystemFontScale();
    }
}
