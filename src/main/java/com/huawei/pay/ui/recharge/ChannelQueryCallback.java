package com.huawei.pay.ui.recharge;

import com.huawei.pay.PayStringIds;
import com.huawei.pay.ui.pay.ChannelQueryTask;
import com.huawei.pay.ui.util.ToastUtils;

/**
 * With the order's channels at hand (ChannelQueryTask's answer) the bank recharge pays; without
 * them the user is told the server could not be reached.
 */
public class ChannelQueryCallback implements ChannelQueryTask.Callback {
    private final BankRechargeActivity activity;

    public ChannelQueryCallback(BankRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelsQueried(boolean available) {
        if (activity.isFinishing()) {
            return;
        }
        if (available) {
            activity.startPay(activity.payListener);
        } else {
            ToastUtils.show(activity, PayStringIds.hwpay_net_server_unavailable, 0);
        }
    }
}
