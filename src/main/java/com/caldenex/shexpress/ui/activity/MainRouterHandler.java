package com.caldenex.shexpress.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The main screen's handler in the ActivityRouter: a screen that changed the login or account
 * state (message 1) makes the main screen recompute which pages may be shown.
 */
final class MainRouterHandler extends Handler {
    private final ShMainActivity activity;

    MainRouterHandler(ShMainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.updatePagerDragState();
    }
}
