package com.huawei.wallet.ui.petal;

import com.huawei.pay.logic.service.callback.GameCardPayCallback;
import com.huawei.pay.net.task.NetworkTask;
import com.huawei.pay.utils.PayLog;

/**
 * The gateway auth's answer during the balance load: one of the replies the NetworkTask waits for.
 */
public class BalanceRequestCallback implements GameCardPayCallback {
    private final NetworkTask networkTask;

    public BalanceRequestCallback(MyPetalActivity activity, NetworkTask networkTask) {
        this.networkTask = networkTask;
    }

    @Override
    public void onPayResult(int resultCode, String data) {
        if (resultCode != 0) {
            PayLog.info("petal balance auth failed: " + data);
        }
        networkTask.countDown();
    }
}
