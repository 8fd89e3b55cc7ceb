package com.caldenex.shexpress.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The details screen's handler in the ActivityRouter: a screen that finished an account step
 * (message 0) makes the details screen build itself again with the new state.
 */
final class DetailRouterHandler extends Handler {
    private final ShDetailsActivity activity;

    DetailRouterHandler(ShDetailsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && !activity.isFinishing()) {
            activity.recreate();
        }
    }
}
