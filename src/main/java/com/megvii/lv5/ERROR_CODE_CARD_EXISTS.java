package com.megvii.lv5;

import android.content.Intent;

import com.megvii.lv5.sdk.detect.color.FlashLivenessActivity;
import com.megvii.lv5.sdk.loading.LoadingActivity;

/** Leaves the loading screen for the detection screen. */
public class ERROR_CODE_CARD_EXISTS implements Runnable {
    private final LoadingActivity activity;

    public ERROR_CODE_CARD_EXISTS(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, FlashLivenessActivity.class));
        activity.finish();
    }
}
