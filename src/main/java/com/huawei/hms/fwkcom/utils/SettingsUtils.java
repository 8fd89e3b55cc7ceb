package com.huawei.hms.fwkcom.utils;

import com.huawei.hms.commonkit.config.Config;
import com.huawei.hms.fwkcom.eventlog.Logger;

/**
 * settings utils which put value to hmscore config and put value from hmscore config
 *
 */

public class SettingsUtils {
    private static final String TAG = "settings_utils";

    /**
     * put value to hmscore config
     */
    public static void putValue(String key, int value) {
        try {
            Config.putString("SETTINGS", key, String.valueOf(value));
        } catch (IllegalArgumentException ex) {
            Logger.w(TAG, "Key is " + key + ".Exception:" + StringUtils.getExceptionMsg(ex));
        } catch (Throwable e) {
            Logger.e(TAG, "Exception: ", e);
        }
    }

    /**
     * get value from hmscore config
     */
    public static int getValue(String key, int defaultValue) {
        try {
            String value = Config.getString("SETTINGS", key);
            if(value == null){
                return defaultValue;
            }
            return Integer.parseInt(value);
        } catch (IllegalArgumentException ex) {
            Logger.e(TAG, "Key is " + key + ".Exception:" + StringUtils.getExceptionMsg(ex));
        } catch (Throwable e) {
            Logger.e(TAG, "Exception: ", e);
        }
        return defaultValue;
    }
}
