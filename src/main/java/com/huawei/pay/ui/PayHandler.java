package com.huawei.pay.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.pay.core.task.auth.AuthTask;
import com.huawei.pay.logic.common.WalletInfoManager;

import java.lang.ref.WeakReference;

/**
 * The checkout's replies: each awaited start-up reply counts down the wait thread, whose end (41)
 * shows the pay page once the update check no longer holds it back (else it is kept for
 * resumePendingMessage); a time-out (14101) or a failed auth shows the network error.
 */
class PayHandler extends Handler {
    static final int MSG_PAY_INFO_SUCCESS = 20140505;

    static final int MSG_PAY_INFO_FAIL = 20140506;

    static final int MSG_ALL_REPLIED = 41;

    static final int MSG_TIMEOUT = 14101;

    /** PayActivity's REQUEST_CODE_FIRST and REQUEST_CODE_SECOND: the new payer's pay status. */
    static final int MSG_PAY_STATUS_SUCCESS = 51401;

    static final int MSG_PAY_STATUS_FAIL = 51402;

    /** PayActivity's EVENT_LOGIN_PROMPT: the payer's wallet info query answered. */
    static final int MSG_LOGIN_PROMPT = 903;

    /** CommonBaseActivity.reportPayResult's replies after a successful pay. */
    static final int MSG_REPORTED = 7;

    static final int MSG_REPORT_FAILED = 8;

    private final WeakReference<PayActivity> activityRef;

    PayHandler(PayActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PayActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case AuthTask.MSG_AUTH_SUCCESS:
            case MSG_PAY_INFO_SUCCESS:
            case MSG_PAY_INFO_FAIL:
                if (activity.waitThread != null) {
                    activity.waitThread.countDown();
                }
                break;
            case AuthTask.MSG_AUTH_FAIL:
                PayActivity.onAuthFailed(activity);
                break;
            case MSG_ALL_REPLIED:
                synchronized (activity) {
                    if (!activity.updateChecked) {
                        activity.pendingMessage = Message.obtain(msg);
                        return;
                    }
                }
                activity.showPayView();
                break;
            case MSG_PAY_STATUS_SUCCESS:
                activity.showPayView();
                break;
            case MSG_LOGIN_PROMPT:
                // The prompt's query answers success and failure alike; without wallet info now the
                // page would only ask again.
                if (WalletInfoManager.getInstance().getCachedWalletInfo(activity.mInitParams.getAccountId()) != null) {
                    activity.showPayView();
                } else {
                    PayActivity.showNetworkErrorOnUiThread(activity);
                }
                break;
            case MSG_TIMEOUT:
            case MSG_PAY_STATUS_FAIL:
                PayActivity.showNetworkErrorOnUiThread(activity);
                break;
            case MSG_REPORTED:
            case MSG_REPORT_FAILED:
                activity.showPayResult(true);
                break;
            default:
                break;
        }
    }
}
