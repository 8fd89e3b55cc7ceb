package com.huawei.wallet.ui.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.wallet.R;

import java.lang.ref.WeakReference;

/**
 * Replies for the settings screen: the no-pass query (1 ok, 2 failed), the account info query
 * (20140505 ok, 20140506 failed) and the user-info check (hwaccount_get_userinfo_success/fail). A
 * success replays the click that waited for it; a failure drops it.
 */
public class SettingHandler extends Handler {
    private final WeakReference<SettingActivity> activityRef;

    public SettingHandler(SettingActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SettingActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int what = msg.what;
        if (what == 1) {
            SettingActivity.resetQueryingNoPass(activity);
            activity.refreshNoPassView();
        } else if (what == 2) {
            SettingActivity.resetQueryingNoPass(activity);
        } else if (what == 20140505 || what == R.id.hwaccount_get_userinfo_success) {
            activity.cancelProgress();
            SettingActivity.performPendingClick(activity);
        } else if (what == 20140506) {
            activity.cancelProgress();
            SettingActivity.clearPendingView(activity);
            SettingActivity.showRequestFailToast(activity);
        } else if (what == R.id.hwaccount_get_userinfo_fail) {
            activity.cancelProgress();
            SettingActivity.clearPendingView(activity);
            SettingActivity.showQueryFailToast(activity);
        }
    }
}
