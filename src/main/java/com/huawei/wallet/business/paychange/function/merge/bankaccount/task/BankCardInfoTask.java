/*
 * Runs a single bank card info query through the card service on the calling thread and hands the
 * result to the callback. A null service reply is replaced by an empty response with return code
 * -99, so a registered callback never receives null.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.task;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.card.request.CoinQueryBinkCardInfoRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.CoinQueryBinkCardInfoResponse;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

/**
 * 查询银行卡信息
 */
public class BankCardInfoTask implements WalletRunnable {

    public static final String logTag = BankCardInfoTask.class.getSimpleName();
    public Context context;

    public CoinQueryBinkCardInfoRequest request;

    public ResultCall<CoinQueryBinkCardInfoResponse> callback;

    public BankCardInfoTask(Context context, CoinQueryBinkCardInfoRequest request, ResultCall<CoinQueryBinkCardInfoResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPayChange.logWarn(logTag, "queryBankCardInfo start", false);
        PayChangeCardServiceImp service = new PayChangeCardServiceImp(context);
        // This is a direct service call that returns only when the query completes, so run takes
        // as long as the query.
        CoinQueryBinkCardInfoResponse response = service.queryBankCardInfo(request);
        if (response == null) {
            LogPayChange.logDebug(logTag, "queryBankCardInfo response is null.", false);
            // Callers can tell a missing reply from a real one by return code -99 rather than by a
            // null check.
            response = new CoinQueryBinkCardInfoResponse();
            response.returnCode = -99;
        }
        // The callback is optional, and without it the result is dropped after logging.
        if (callback != null) {
            callback.onResult(response);
        }
        LogPayChange.logWarn(logTag, "queryBankCardInfo end", false);
    }

}
