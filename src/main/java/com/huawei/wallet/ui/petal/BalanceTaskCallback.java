package com.huawei.wallet.ui.petal;

import com.huawei.pay.net.task.AuthResultListener;
import com.huawei.pay.net.task.NetworkTask;

/**
 * The balance call's answer counts as one of the replies the petal screen's NetworkTask waits for;
 * its content reaches PetalHandler as message 5 or 6.
 */
public class BalanceTaskCallback implements AuthResultListener.Callback {
    private final NetworkTask networkTask;

    public BalanceTaskCallback(MyPetalActivity activity, NetworkTask networkTask) {
        this.networkTask = networkTask;
    }

    @Override
    public void onResult(boolean success, String response) {
        networkTask.countDown();
    }
}
