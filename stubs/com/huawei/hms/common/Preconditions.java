// Stand-in for the mobile-services SDK's argument and state checks.
package com.huawei.hms.common;

import android.os.Looper;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkArgument(boolean ok, Object message) {
        if (!ok) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void checkState(boolean ok, Object message) {
        if (!ok) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
