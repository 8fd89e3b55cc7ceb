/*
 * Reads a value such as CLIENT_APP_ID from AGConnectServicesConfig, using the application context.
 * A null context or an empty key returns "" without touching the config.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.content.Context;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;

public class PetalPayAGConnectServicesConfig {
    public static final String CLIENT_APP_ID = "client/app_id";

    public static String getString(Context context, String key) {
        if (context == null || StringUtil.isEmpty(key, true)) {
            return "";
        }
        return AGConnectServicesConfig.fromContext(context.getApplicationContext()).getString(key);
    }
}
