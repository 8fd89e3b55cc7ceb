/*
 * Three init overloads, each adding parameters, the longest also taking an OnStartupListener, plus
 * accessors for load-error text and version.
 */
package com.huawei.wiseplayerimp;

import android.content.Context;

public interface DmpInit {
    int init(Context context, int i, String str);

    int init(Context context, int i, String str, int i2, int i3);

    int init(Context context, int i, String str, int i2, int i3, OnStartupListener onStartupListener);

    String getLoadSoErrorMessage();

    String getVersionCode();
}
