// Stand-in for the mobile-services SDK's push auto-init. The push service is not rebuilt, so there
// is nothing to start.
package com.huawei.hms.aaid.init;

import android.content.Context;

public final class AutoInitHelper {
    private AutoInitHelper() {
    }

    public static void doAutoInit(Context context) {
        // no push service to register with
    }
}
