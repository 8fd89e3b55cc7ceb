/*
 * Stand-in for the platform vendor's secure-utility library: the older package name of the
 * safe intent, the same class as com.huawei.secure.android.common.intent.SafeIntent.
 */
package com.huawei.secure.android.common;

import android.content.Intent;

public class SafeIntent extends com.huawei.secure.android.common.intent.SafeIntent {
    public SafeIntent(Intent intent) {
        super(intent);
    }
}
