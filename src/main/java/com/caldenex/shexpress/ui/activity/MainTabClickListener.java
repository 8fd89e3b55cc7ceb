package com.caldenex.shexpress.ui.activity;

import android.view.View;
import android.view.ViewGroup;

/** A tap on one of the custom title bar's tabs switches to that tab (its place in the bar). */
final class MainTabClickListener implements View.OnClickListener {
    private final ShMainActivity activity;

    MainTabClickListener(ShMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getParent() instanceof ViewGroup) {
            activity.switchToTab(((ViewGroup) v.getParent()).indexOfChild(v));
        }
    }
}
