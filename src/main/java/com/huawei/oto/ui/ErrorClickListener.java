package com.huawei.oto.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.huawei.oto.common.log.HwLog;

/** A tap on the rights screen's network error opens the system's network settings. */
class ErrorClickListener implements View.OnClickListener {
    private final OTOMyRightErrorActivity activity;

    ErrorClickListener(OTOMyRightErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            HwLog.error("HwOTO", "no network settings screen.", false);
        }
    }
}
