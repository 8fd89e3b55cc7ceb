/*
 * Confirms a precharge payment. run() builds a PayChangeZeroServiceImpl from the stored context,
 * calls confirmPrechargePay with the stored request, and forwards the reply to the callback. A
 * missing reply is replaced by a CoinPrechargePayConfirmResponse, so the callback gets the type it
 * was declared for.
 */
package com.huawei.wallet.business.paychange.function.zero.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayConfirmRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayConfirmResponse;
import com.huawei.wallet.business.paychange.function.zero.service.PayChangeZeroServiceImpl;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

public class ConfirmCoinPreChargePayTask implements Runnable {
    public static final String TAG = "ConfirmCoinPreChargePayTask";
    public Context context;
    public ResultCall<CoinPrechargePayConfirmResponse> callback;
    public CoinPrechargePayConfirmRequest request;

    /**
     * The constructor only records context, request and callback; the server call waits until
     * run().
     */
    public ConfirmCoinPreChargePayTask(Context context, CoinPrechargePayConfirmRequest request,
        ResultCall<CoinPrechargePayConfirmResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        PayChangeZeroServiceImpl service = new PayChangeZeroServiceImpl(context);
        CardServerBaseResponse response = service.confirmPrechargePay(request);
        // The fallback is a new CoinPrechargePayConfirmResponse whose returnCode is -99, matching
        // the callback's declared type.
        if (response == null) {
            LogPayChange.logDebug(TAG,  "confirmCoinPreChargePay CoinPrechargePayConfirmResponse is null.", false);
            response = new CoinPrechargePayConfirmResponse();
            response.returnCode = -99;
        }
        // With a null callback the confirmation is still sent, but its reply is dropped.
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }
}
