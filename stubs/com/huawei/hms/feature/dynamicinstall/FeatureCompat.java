// Stand-in for the mobile-services SDK's dynamic feature loader. Every feature is compiled into
// this build, so there is nothing to load.
package com.huawei.hms.feature.dynamicinstall;

import android.content.Context;

public final class FeatureCompat {
    private FeatureCompat() {
    }

    public static boolean install(Context context) {
        return true;
    }
}
