/*
 * Fetches one string from the "RC" section of Config by key, logging a warning and returning null
 * instead of throwing when the lookup fails in any way.
 */
package com.huawei.hms.fwkcom.rc;

import com.huawei.hms.commonkit.config.Config;
import com.huawei.hms.fwkcom.eventlog.Logger;

/**
 * RcHelper, supply rc configuration
 */
public class RcHelper {
    private final static String TAG = "remoteconfig";

    public static String getRcConfig(String key) {
        try {
            return Config.getString("RC", key);
        } catch (RuntimeException e) {
            Logger.w(TAG, "get remote config RuntimeException:", e);
        } catch (Throwable e) {
            Logger.w(TAG, "get remote config Throwable:", e);
        }

        return null;
    }
}
