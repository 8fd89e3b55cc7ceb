package com.huawei.wallet.ui.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.util.Util;

import java.lang.ref.WeakReference;

/**
 * Replies to the no-pass setting submit (42 ok, 43 failed). ConsumerInfoManager has already stored
 * the new state on success, so the screen closes; a failure says why and shows the stored state
 * again.
 */
public class NoPassHandler extends Handler {
    /** The server's return code for a wrong pay password. */
    private static final String CODE_WRONG_PASSWORD = "900230";

    private final WeakReference<SettingPayNoPassActivity> activityRef;

    public NoPassHandler(SettingPayNoPassActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SettingPayNoPassActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.cancelProgress();
        if (msg.what == 42) {
            activity.finish();
        } else if (msg.what == 43) {
            if (msg.obj instanceof ConsumerInfoResponse
                    && CODE_WRONG_PASSWORD.equals(((ConsumerInfoResponse) msg.obj).getReturnCode())) {
                activity.showPasswordErrorToast();
            } else if (!Util.isNetworkAvailable(activity)) {
                activity.showSubmitNoNetworkToast();
            } else {
                activity.showCheckNetworkToast();
            }
            activity.refreshNoPassState();
        }
    }
}
