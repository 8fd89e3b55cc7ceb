/*
 * Returns callbackId when non-empty; otherwise returns module unchanged, even if null.
 */
package com.huawei.wallet.jssdk.base.common;

import android.text.TextUtils;

public class ModuleUtil {
    public static String getModule(String callbackId, String module) {
        if (!TextUtils.isEmpty(callbackId)) {
            return callbackId;
        }
        return module;
    }
}
