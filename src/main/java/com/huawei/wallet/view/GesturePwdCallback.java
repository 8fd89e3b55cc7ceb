/*
 * Gesture password callback that finishes the activity when the gesture check fails; success and
 * finish do nothing. The activity is held through a WeakReference, so if it has been collected, a
 * failure only logs an error.
 */
package com.huawei.wallet.view;

import android.app.Activity;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.system.gesture.GestureGuideUtil;

import java.lang.ref.WeakReference;

public class GesturePwdCallback implements GestureGuideUtil.GestureCallback {
    public static final String TAG = "GesturePwdCallback";

    public WeakReference<Activity> activityRef;

    public GesturePwdCallback(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail() {
        Activity act = this.activityRef.get();
        if (act != null) {
            act.finish();
        } else {
            LogC.error(TAG, "onFail.activity is null");
        }
    }

    @Override
    public void onFinish() {
    }
}
