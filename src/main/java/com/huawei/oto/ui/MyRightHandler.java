package com.huawei.oto.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The rights screen's messages: 2 carries the server's result code (obj), 3 says there is no
 * network. Both end the loading.
 */
class MyRightHandler extends Handler {
    static final int MSG_RESULT = 2;

    static final int MSG_NO_NETWORK = 3;

    private final WeakReference<OTOMyRightErrorActivity> activityRef;

    MyRightHandler(OTOMyRightErrorActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<OTOMyRightErrorActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        OTOMyRightErrorActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.loadingBar != null) {
            activity.loadingBar.setVisibility(View.GONE);
        }
        if (msg.what == MSG_RESULT) {
            OTOMyRightErrorActivity.initMyRightDataFromServer(activity, (String) msg.obj);
        } else if (msg.what == MSG_NO_NETWORK) {
            activity.showNetError();
        }
    }
}
