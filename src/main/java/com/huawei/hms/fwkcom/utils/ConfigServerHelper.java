package com.huawei.hms.fwkcom.utils;

import com.huawei.hms.commonkit.config.Config;

/**
 * Config Server Helper
 */
public class ConfigServerHelper {

    /**
     * get base Url
     *
     * @param sp String
     * @param key String
     * @return base Url
     */
    public static String getBaseUrl(String sp, String key) {
        // Passes both arguments unchanged to Config.getString.
        return Config.getString(sp, key);
    }

}
