/*
 * Stand-in for the customer service SDK's logger.
 */
package com.huawei.phoneservice.faq.base.util;

import android.util.Log;

public final class FaqLogger {
    private FaqLogger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
