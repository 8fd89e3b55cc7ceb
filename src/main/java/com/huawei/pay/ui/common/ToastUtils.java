package com.huawei.pay.ui.common;

import android.content.Context;

import com.huawei.pay.ui.util.ToastManager;

/**
 * The pay screens' toasts (ToastManager) under the name some screens import.
 */
public class ToastUtils extends ToastManager {
    public static void showText(Context context, String text, int duration) {
        showToastOnUiThread(context, text, duration);
    }
}
