package com.huawei.pay.ui;

import android.app.Activity;

/**
 * A pay screen that AppEnvironment.closeListeners can ask to close when the pay flow ends.
 */
public interface CloseListener {
    default void onCloseRequested() {
        if (this instanceof Activity) {
            ((Activity) this).finish();
        }
    }
}
