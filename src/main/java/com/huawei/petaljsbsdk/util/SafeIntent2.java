/*
 * Holds a copy of the given intent, or of an empty one for null; getStringExtra reads from that
 * copy and returns "" if the read throws. Other inherited methods act on this object's own empty
 * Intent state.
 */
package com.huawei.petaljsbsdk.util;

import android.content.Intent;

/**
 * 包装Intent，读取extra时捕获异常
 *
 */
public class SafeIntent2 extends Intent {
    public Intent wrappedIntent;

    public SafeIntent2(Intent intent) {
        Intent tempIntent = intent;
        if (intent == null) {
            tempIntent = new Intent();
        }
        wrappedIntent = new Intent(tempIntent);
    }

    @Override
    public String getStringExtra(String key) {
        try {
            return wrappedIntent.getStringExtra(key);
        } catch (Throwable throwable) {
            return "";
        }
    }
}
