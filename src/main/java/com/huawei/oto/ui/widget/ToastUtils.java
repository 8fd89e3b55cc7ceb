package com.huawei.oto.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the OTO screens.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
