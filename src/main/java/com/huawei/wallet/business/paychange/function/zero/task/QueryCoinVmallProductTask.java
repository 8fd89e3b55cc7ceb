/*
 * Looks up product details through queryVmallProductDetail and returns them to a callback. Unlike
 * most tasks here, it implements WalletRunnable. Its run() follows the same path: build a service
 * from the context, call it with the stored request, fall back to -99 on null, then invoke the
 * callback.
 */
package com.huawei.wallet.business.paychange.function.zero.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.request.CoinVmallProductQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinVmallProductQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.service.PayChangeZeroServiceImpl;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class QueryCoinVmallProductTask implements WalletRunnable {
    public static final String TAG = "QueryCoinVmallProductTask";
    public Context context;
    public ResultCall<CoinVmallProductQueryResponse> callback;
    public CoinVmallProductQueryRequest request;

    /**
     * Stores its arguments only; nothing is fetched until run().
     */
    public QueryCoinVmallProductTask(Context context, CoinVmallProductQueryRequest request,
                                     ResultCall<CoinVmallProductQueryResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        PayChangeZeroServiceImpl service = new PayChangeZeroServiceImpl(context);
        CardServerBaseResponse response = service.queryVmallProductDetail(request);
        // A null reply becomes a new CoinVmallProductQueryResponse whose returnCode is -99, the
        // type the callback expects.
        if (response == null) {
            LogPayChange.logDebug(TAG, "queryCoinVmallProductDetail CoinVmallProductQueryResponse is null.", false);
            response = new CoinVmallProductQueryResponse();
            response.returnCode = -99;
        }
        // Exceptions from the service are not caught, so in that case the callback is not reached.
        // A null callback simply drops the reply.
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }
}
