/*
 * Queries the precharge account and delivers the answer to a callback. run() creates a
 * PayChangeZeroServiceImpl from the context and calls queryPrechargeAccount with the stored
 * request. When the reply is null, it builds a CoinPrechargeAccountQueryResponse with returnCode
 * -99 instead. The callback runs on the thread that executes run(), after queryPrechargeAccount
 * returns.
 */
package com.huawei.wallet.business.paychange.function.zero.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.service.PayChangeZeroServiceImpl;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

public class QueryCoinPreChargeAccountTask implements Runnable {
    public static final String TAG = "CreateCoinPreChargePayTask";
    public Context context;
    /**
     * Declared for CoinPrechargeAccountQueryResponse, which is also the type of the fallback built
     * in run().
     */
    public ResultCall<CoinPrechargeAccountQueryResponse> callback;
    public CoinPrechargeAccountQueryRequest request;

    public QueryCoinPreChargeAccountTask(Context context, CoinPrechargeAccountQueryRequest request,
        ResultCall<CoinPrechargeAccountQueryResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        PayChangeZeroServiceImpl service = new PayChangeZeroServiceImpl(context);
        CardServerBaseResponse response = service.queryPrechargeAccount(request);
        // Only a null reply triggers the fallback; a non-null reply is passed through as is,
        // whatever its returnCode.
        if (response == null) {
            LogPayChange.logDebug(TAG,  "queryCoinPreChargeAccount CoinPrechargeAccountQueryResponse is null.", false);
            response = new CoinPrechargeAccountQueryResponse();
            response.returnCode = -99;
        }
        // The raw cast lets the CardServerBaseResponse variable be passed on. Nothing is reported
        // when callback is null.
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }
}
