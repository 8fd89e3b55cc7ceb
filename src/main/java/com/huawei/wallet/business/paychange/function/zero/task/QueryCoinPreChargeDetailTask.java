/*
 * Fetches precharge detail from the server and hands it to a callback. run() builds a service from
 * the context, calls queryPrechargeDetail with the stored request, and passes on the reply. A null
 * reply is replaced, so the callback never receives null.
 */
package com.huawei.wallet.business.paychange.function.zero.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeDetailQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeDetailQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.service.PayChangeZeroServiceImpl;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

public class QueryCoinPreChargeDetailTask implements Runnable {
    public static final String TAG = "ConfirmCoinPreChargePayTask";
    public Context context;
    public ResultCall<CoinPrechargeDetailQueryResponse> callback;
    public CoinPrechargeDetailQueryRequest request;

    /**
     * Stores the three arguments for run() without checking them.
     */
    public QueryCoinPreChargeDetailTask(Context context, CoinPrechargeDetailQueryRequest request,
        ResultCall<CoinPrechargeDetailQueryResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {

        PayChangeZeroServiceImpl service = new PayChangeZeroServiceImpl(context);

        // The request goes to the service unchanged; no fields are added here.
        CardServerBaseResponse response = service.queryPrechargeDetail(request);
        if (response == null) {
            LogPayChange.logDebug(TAG,  "confirmCoinPreChargePay CoinPrechargePayConfirmResponse is null.", false);
            response = new CoinPrechargeDetailQueryResponse();
            response.returnCode = -99;
        }
        // With a null callback the query still runs, but its result is dropped. The raw cast
        // bridges the base-typed variable and the typed callback.
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }
}
