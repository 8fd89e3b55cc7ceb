// Stand-in for the system's IntentExEx: the vendor intent flags (split screen) mean nothing to a
// plain device, so they are not set.
package com.huawei.android.content;

import android.content.Intent;

public final class IntentExEx {
    private IntentExEx() {
    }

    public static void setHwFlags(Intent intent, int flags) {
    }

    public static void addHwFlags(Intent intent, int flags) {
    }
}
