package com.huawei.pay.ui.widget;

import android.content.Context;

import com.huawei.pay.ui.util.ToastManager;

/**
 * The pay screens' toasts (ToastManager) under the name some screens import.
 */
public class ToastUtil extends ToastManager {
    public static void showMessage(Context context, String text, int duration) {
        showToastOnUiThread(context, text, duration);
    }
}
