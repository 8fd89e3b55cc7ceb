package com.huawei.petalpay.usercommon.walletapi.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Process;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;

public class ThemeUtil {
    private static final String TAG = "ThemeUtil";

    /**
     * dark theme flag
     */
    public static final int DARK_THEME_FLAG = 101;

    /**
     * get current theme
     *
     * @param color color
     * @return int int
     */
    public static int getCurrentTheme(Context mContext, int color) {
        // Returns 100 for light and DARK_THEME_FLAG for dark; a null context or any unmatched
        // color falls back to 100.
        if (mContext == null) {
            //default light theme
            return 100;
        }
        // The color resource acts as a marker: fully transparent black means light, and the value
        // 1 means dark.
        if (mContext.getResources().getColor(color) == Color.parseColor("#00000000")) {
            //light theme
            return 100;
        }
        if (mContext.getResources().getColor(color) == Color.parseColor("#00000001")) {
            //dark theme
            return DARK_THEME_FLAG;
        }
        //default light theme
        return 100;
    }

    /**
     * read a system property through the Honor SystemPropertiesEx
     *
     * @param name property name
     * @return property value, or empty string
     */
    private static String getNonHw(String name) {
        // A non-String result, including null from a failed reflective call, yields an empty
        // string.
        Object object = ReflectionUtils.invokeStaticMethod("com.hihonor.android.os.SystemPropertiesEx", "get", name);
        if (object instanceof String) {
            return (String) object;
        }
        LogPetalPay.error(TAG, "get null");
        return "";
    }

    /**
     * get theme less than EMUI 9.0
     *
     * @return theme information
     */
    public static String getThemeLessThanEMUI90() {
        LogPetalPay.info(TAG, "getThemeLessThanEMUI90");
        // The property key ends with the user id, e.g. "persist.deep.theme_0" for user 0, or
        // "persist.deep.theme_-1" when the id lookup fails.
        String systemTheme = "persist.deep.theme_" + getUserId(Process.myUid());
        return !PetalPayPhoneDeviceUtil.isNewHonorApi() ? SystemPropertiesEx.get(systemTheme) : getNonHw(systemTheme);
    }

    private static int getUserId(int uid) {
        LogPetalPay.info(TAG, "getUserId: ");
        if (!PetalPayPhoneDeviceUtil.isNewHonorApi()) {
            return UserHandleEx.getUserId(uid);
        } else {
            Object object = ReflectionUtils.invokeStaticMethod("com.hihonor.android.os.UserHandleEx", "getUserId", uid);
            if (object != null) {
                // Unboxes the reflective result; a non-Integer value would throw
                // ClassCastException here.
                return (int) object;
            }
        }
        LogPetalPay.error(TAG, "getUserId null");
        return -1;
    }

    /**
     * is dark theme
     *
     * @param context context
     * @return boolean info
     */
    public static boolean isDarkTheme(Context context) {
        // Unlike getCurrentTheme, a null context throws here, because getApplicationContext is
        // called before the null check.
        return getCurrentTheme(context.getApplicationContext(), R.color.hw_theme_value) == DARK_THEME_FLAG;
    }

    /**
     * is isHonor
     *
     * @return boolean
     */
    public static boolean isHonor() {
        return WidgetBuilder.isHonor();
    }
}
