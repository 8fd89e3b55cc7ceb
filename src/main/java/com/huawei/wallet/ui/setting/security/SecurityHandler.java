package com.huawei.wallet.ui.setting.security;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.wallet.R;

import java.lang.ref.WeakReference;

/**
 * Replies for the security settings screen: the account info query (20140505 ok, 20140506 failed)
 * and the user-info check (hwaccount_get_userinfo_success/fail). A success replays the item that
 * waited for it; a failure drops it.
 */
public class SecurityHandler extends Handler {
    private final WeakReference<SecuritySettingsActivity> activityRef;

    public SecurityHandler(SecuritySettingsActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SecuritySettingsActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int what = msg.what;
        if (what == 20140505 || what == R.id.hwaccount_get_userinfo_success) {
            activity.cancelProgress();
            activity.resumePendingSetting();
        } else if (what == 20140506 || what == R.id.hwaccount_get_userinfo_fail) {
            activity.cancelProgress();
            activity.pendingSettingId = -1;
            activity.showQueryFailToast();
        }
    }
}
