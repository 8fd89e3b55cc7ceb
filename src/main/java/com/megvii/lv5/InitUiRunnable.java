package com.megvii.lv5;

import android.view.View;

import com.megvii.lv5.sdk.loading.LoadingActivity;

/** Shows the loading screen's close button once the screen is set up. */
public class InitUiRunnable implements Runnable {
    private final LoadingActivity activity;

    public InitUiRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.closeLayout != null) {
            activity.closeLayout.setVisibility(View.VISIBLE);
        }
    }
}
