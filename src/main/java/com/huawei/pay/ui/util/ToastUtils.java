package com.huawei.pay.ui.util;

import android.content.Context;

/**
 * The pay screens' toasts (ToastManager) under the name some screens import.
 */
public class ToastUtils extends ToastManager {
    public static void showToastMessage(Context context, String text, int duration) {
        showToastOnUiThread(context, text, duration);
    }
}
