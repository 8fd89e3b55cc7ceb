package com.huawei.pay.core.task.request;

import android.os.Handler;

import com.huawei.pay.logic.service.payinfo.PayInfoServiceImpl;
import com.huawei.pay.model.BuyRunnable;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * The checkout's pay-status request: the payer's pay info (wallet info) as the settings screens
 * query it; the reply reaches handler as successWhat or failWhat.
 */
public class PayRequestTask {
    public void sendRequest(BuyRunnable request, AccountInfo accountInfo, Handler handler, int successWhat,
            int failWhat, Object extra) {
        new PayInfoServiceImpl().queryPayInfo(request, accountInfo, handler, successWhat, failWhat, extra);
    }
}
