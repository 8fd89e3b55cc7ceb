// Stand-in for the system's IAwareSdkEx: a plain device has no scheduling-hint service, so reports go
// nowhere.
package com.huawei.android.iaware;

public final class IAwareSdkEx {
    private IAwareSdkEx() {
    }

    public static void reportData(int resId, String message) {
    }
}
