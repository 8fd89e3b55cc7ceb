package com.huawei.wallet.ui.setting.security;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Replies for the fingerprint setting screen: closing (1006 ok, 1007 failed), opening (1009 ok,
 * 1010 failed) and the pay-info refresh (20140505 ok, 20140506 failed). A set that succeeded
 * refreshes the pay info; one that failed flips the switch back.
 */
public class FingerPrintHandler extends Handler {
    private final WeakReference<SettingFingerPrintStateActivity> activityRef;

    public FingerPrintHandler(SettingFingerPrintStateActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SettingFingerPrintStateActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.cancelProgress();
        switch (msg.what) {
            case 1006:
            case 1009:
                activity.showSetSuccessToast();
                activity.queryPayInfo();
                break;
            case 1007:
                activity.showCloseFailedToast();
                activity.revertSwitchState();
                break;
            case 1010:
                activity.showOpenFailedToast();
                activity.revertSwitchState();
                break;
            case 20140506:
                activity.showQueryFailedToast();
                break;
            default:
                break;
        }
    }
}
