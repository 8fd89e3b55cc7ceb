package com.huawei.wallet.ui.balance;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.pay.core.service.task.QueryRequestTask;

import java.lang.ref.WeakReference;

/**
 * The recharge result query's answers: a reply goes through handlePayResult (which polls again
 * while the recharge is processing), a failed query through onQueryFailed.
 */
public class RechargeHandler extends Handler {
    private final WeakReference<RechargeActivity> activityRef;

    public RechargeHandler(RechargeActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        RechargeActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String response = msg.obj instanceof String ? (String) msg.obj : null;
        if (msg.what == QueryRequestTask.MSG_QUERY_SUCCESS) {
            RechargeActivity.handlePayResult(activity, response);
        } else if (msg.what == QueryRequestTask.MSG_QUERY_FAILED) {
            RechargeActivity.onQueryFailed(activity, response);
        }
    }
}
