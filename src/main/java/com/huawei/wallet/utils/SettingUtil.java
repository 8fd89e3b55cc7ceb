package com.huawei.wallet.utils;

import android.content.Context;
import android.os.SystemProperties;
import android.provider.Settings;

import java.util.TimeZone;

/**
 * Settings the wallet reads: system properties, the time zone, and the preference keys of the
 * wallet's own switches.
 */
public final class SettingUtil {
    private static final String KEY_LOCATION_AUTH = "wallet_location_auth";

    private static final String KEY_PASS_DATA = "wallet_has_pass_data";

    private SettingUtil() {
    }

    /**
     * Preference key of the user's location authorization switch.
     */
    public static String getLocationAuthKey() {
        return KEY_LOCATION_AUTH;
    }

    /**
     * Preference key of the flag that tells that the user holds passes.
     */
    public static String a() {
        return KEY_PASS_DATA;
    }

    public static String getSystemProperty(String key) {
        return key == null ? "" : SystemProperties.get(key, "");
    }

    public static String getSystemTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static boolean isTimeZoneAutoSetting(Context context) {
        return context != null && Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 1;
    }
}
