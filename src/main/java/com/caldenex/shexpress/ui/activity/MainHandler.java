package com.caldenex.shexpress.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The main screen's handler (ShMainActivity.getHandler): message 10000 carries an account mobile
 * (obj) and the tab to open (arg1); any other message resyncs the tab highlight.
 */
final class MainHandler extends Handler {
    private final ShMainActivity activity;

    MainHandler(ShMainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg, msg.arg1);
    }
}
