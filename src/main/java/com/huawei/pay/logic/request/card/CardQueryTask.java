package com.huawei.pay.logic.request.card;

import android.os.Handler;

import com.huawei.pay.core.task.request.PayRequestTask;
import com.huawei.pay.model.CardQueryRequest;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * The card screens' query of the payer's cards: the wallet info (its cards) as the pay-status
 * request asks it; the reply reaches handler as successWhat or failWhat.
 */
public class CardQueryTask extends PayRequestTask {
    public void query(CardQueryRequest request, AccountInfo accountInfo, Handler handler, int successWhat,
            int failWhat, Object extra) {
        sendRequest(request, accountInfo, handler, successWhat, failWhat, extra);
    }
}
