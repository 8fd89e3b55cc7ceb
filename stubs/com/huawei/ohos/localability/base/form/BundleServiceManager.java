/*
 * Stand-in for the HarmonyOS bridge's bundle manager service lookup. Plain Android runs no such
 * system service: there is no binder (null).
 */
package com.huawei.ohos.localability.base.form;

import android.os.IBinder;

public final class BundleServiceManager {
    private BundleServiceManager() {
    }

    public static IBinder getBinder() {
        return null;
    }
}
