package com.huawei.petalpayomni;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a short tip on the page; posted to the UI thread.
 */
public final class ToastRunnable implements Runnable {
    private final Activity activity;

    private final String tip;

    public ToastRunnable(Activity activity, String tip) {
        this.activity = activity;
        this.tip = tip;
    }

    @Override
    public void run() {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(tip)) {
            return;
        }
        Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
    }
}
