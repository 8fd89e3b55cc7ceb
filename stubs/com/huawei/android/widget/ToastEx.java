// Stand-in for the system's ToastEx: a toast's window parameters, which a plain device keeps private.
package com.huawei.android.widget;

import android.view.WindowManager;
import android.widget.Toast;

public final class ToastEx {
    private ToastEx() {
    }

    public static WindowManager.LayoutParams getWindowParams(Toast toast) {
        return null;
    }
}
