// Stand-in for com.caldenex.shexpress.util.ToastUtils (the partner's banking module): short
// messages, as ToastUtil.
package com.caldenex.shexpress.util;

import android.content.Context;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        ToastUtil.show(context, text);
    }
}
