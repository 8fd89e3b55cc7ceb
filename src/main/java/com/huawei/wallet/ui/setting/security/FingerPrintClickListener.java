package com.huawei.wallet.ui.setting.security;

import android.view.View;

import com.huawei.pay.util.Util;

import java.lang.ref.WeakReference;

/**
 * A tap on the fingerprint row flips the switch and asks for the pay password
 * (onVerifyPasswordRequired); FingerPrintCallback then opens or closes by the switch's new state.
 * A failed step flips it back (revertSwitchState).
 */
public class FingerPrintClickListener implements View.OnClickListener {
    private final WeakReference<SettingFingerPrintStateActivity> activityRef;

    public FingerPrintClickListener(SettingFingerPrintStateActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onClick(View view) {
        SettingFingerPrintStateActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.fingerPrintSwitch == null) {
            return;
        }
        if (!Util.isNetworkAvailable(activity)) {
            activity.showCheckNetworkToast();
            return;
        }
        activity.fingerPrintSwitch.setChecked(!activity.fingerPrintSwitch.isChecked());
        activity.onVerifyPasswordRequired();
    }
}
