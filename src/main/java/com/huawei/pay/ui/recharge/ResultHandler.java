package com.huawei.pay.ui.recharge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.pay.ui.util.ActivityUtil;

import java.lang.ref.WeakReference;

/**
 * Replies to the result screen's requests: the no-pass setting (42 ok, 43 failed) counts down the
 * wait task, whose end (41) or time-out (14101) hands the result on; a finished pay-password
 * check (2015020414) applies no-pass, a failed one (2015020415) hands the result on.
 */
public class ResultHandler extends Handler {
    private final WeakReference<PayResultActivity> activityRef;

    public ResultHandler(PayResultActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PayResultActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 42:
            case 43:
                if (activity.payTask != null) {
                    activity.payTask.countDown();
                }
                break;
            case 41:
            case 14101:
                activity.cancelProgress();
                activity.notifyPayResult();
                break;
            case 2015020414:
                activity.cancelProgress();
                if (ActivityUtil.applyNoPass(activity, activity.mInitParams.orderId, activity.mInitParams)) {
                    activity.notifyPayResult();
                } else {
                    activity.showNoPassDialog();
                }
                break;
            case 2015020415:
                activity.cancelProgress();
                activity.notifyPayResult();
                break;
            default:
                break;
        }
    }
}
