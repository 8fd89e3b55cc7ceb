package com.huawei.oto.ui.webview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.oto.api.OTOAccount;
import com.huawei.oto.common.log.HwLog;

import java.lang.ref.WeakReference;

/** The abilities' results for the web screen: after a sign-in the page reloads with its cookies. */
class MessageHandler extends Handler {
    private final WeakReference<OTOWebViewActivity> activityRef;

    MessageHandler(OTOWebViewActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<OTOWebViewActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        OTOWebViewActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.webViewHolder == null || activity.config == null) {
            return;
        }
        if (msg.what == OTOAccount.ACCOUNT_LOGIN_SUCCESS) {
            OTOWebViewActivity.resetCookiesCleared(activity);
            activity.webViewHolder.mWebView.reload();
            OTOWebViewActivity.updateActionBarButtons(activity);
        } else if (msg.what == OTOAccount.ACCOUNT_LOGIN_ERROR) {
            HwLog.warn("HwOTO", "web page login failed.", false);
        }
    }
}
