/*
 * Holds one custom View for the whole process. getInstance creates a single instance lazily, using
 * double-checked locking on SYNC_LOCK, and the volatile field makes the finished instance visible
 * to other threads. The view passed to setCustomView is returned to every caller until it is
 * replaced, and the context argument is never stored.
 */
package com.huawei.petalpay.usercommon.function.security.util;

import android.content.Context;
import android.view.View;

public class PassCusViewManager {

    private View customView;

    private volatile static PassCusViewManager instance;

    private static final byte[] SYNC_LOCK = new byte[0];

    private PassCusViewManager(Context context) {
    }

    public static PassCusViewManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new PassCusViewManager(context);
                }
            }
        }
        return instance;
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }
}
