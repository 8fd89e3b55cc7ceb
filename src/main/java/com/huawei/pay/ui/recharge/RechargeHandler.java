package com.huawei.pay.ui.recharge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.pay.PayStringIds;
import com.huawei.pay.core.service.task.QueryRequestTask;
import com.huawei.pay.ui.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * The answer to the bank recharge screen's card query (QueryRequestTask): with cards the screen
 * is built, otherwise the user is told the server could not be reached and the screen closes.
 */
public class RechargeHandler extends Handler {
    private final WeakReference<BankRechargeActivity> activityRef;

    public RechargeHandler(BankRechargeActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        BankRechargeActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.cancelProgress();
        if (msg.what == QueryRequestTask.MSG_QUERY_SUCCESS) {
            activity.setupViews();
        } else {
            ToastUtils.show(activity, PayStringIds.hwpay_net_server_unavailable, 0);
            activity.finish();
        }
    }
}
