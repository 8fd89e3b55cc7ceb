package com.caldenex.shexpress.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The KXB introduction's handler, registered under the details screen's name: a screen that
 * finished an account step (message 0) makes the page build itself again, as the details screen
 * does.
 */
final class ShDetailsListener extends Handler {
    private final KXBIntroduceActivity activity;

    ShDetailsListener(KXBIntroduceActivity activity) {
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
