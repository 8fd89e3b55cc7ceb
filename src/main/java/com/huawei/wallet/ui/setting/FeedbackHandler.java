package com.huawei.wallet.ui.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.pay.server.task.RequestThread;
import com.huawei.pay.util.Util;

import java.lang.ref.WeakReference;

/**
 * The feedback request's answer: the server's reply goes to dealWithResult; a failed request says
 * whether the network is down or the sending failed. The progress shown by sendFeedback closes
 * first.
 */
public class FeedbackHandler extends Handler {
    private final WeakReference<FeedbackActivity> activityRef;

    public FeedbackHandler(FeedbackActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        FeedbackActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.cancelProgress();
        if (msg.what == RequestThread.MSG_REQUEST_SUCCESS) {
            FeedbackActivity.dealWithResult(activity, msg.obj instanceof String ? (String) msg.obj : null);
        } else if (msg.what == RequestThread.MSG_REQUEST_FAILED) {
            if (!Util.isNetworkAvailable(activity)) {
                FeedbackActivity.showNetworkErrorToast(activity);
            } else {
                FeedbackActivity.showFeedbackFailedToast(activity);
            }
        }
    }
}
