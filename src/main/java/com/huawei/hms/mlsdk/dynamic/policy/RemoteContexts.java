package com.huawei.hms.mlsdk.dynamic.policy;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.ml.common.utils.SmartLog;

/**
 * Loads a module's context from HMS Core; null when it cannot be loaded.
 */
final class RemoteContexts {
    private static final String TAG = "RemoteContexts";

    private RemoteContexts() {
    }

    static Context load(Context applicationContext, String moduleName) {
        try {
            return DynamicModule.load(applicationContext, DynamicModule.PREFER_REMOTE, moduleName).getModuleContext();
        } catch (DynamicModule.LoadingException e) {
            SmartLog.e(TAG, "load remote module failed: " + e);
            return null;
        }
    }
}
