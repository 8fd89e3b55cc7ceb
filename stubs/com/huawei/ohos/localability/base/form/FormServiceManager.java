/*
 * Stand-in for the HarmonyOS bridge's form and bundle manager service lookups. Plain Android
 * runs no such system services: there are no binders (null).
 */
package com.huawei.ohos.localability.base.form;

import android.os.IBinder;

public final class FormServiceManager {
    private FormServiceManager() {
    }

    public static IBinder getBmsBinder() {
        return null;
    }

    public static IBinder getFmsBinder() {
        return null;
    }
}
