/*
 * Queries precharge records and reports them through a callback. Each run() builds its own
 * PayChangeZeroServiceImpl from the stored context and sends the request via queryPrechargeRecord.
 * It forwards the reply or, if none came back, a CoinPrechargeRecordQueryResponse with returnCode
 * -99.
 */
package com.huawei.wallet.business.paychange.function.zero.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeRecordQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeRecordQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.service.PayChangeZeroServiceImpl;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

// 直充：查询充值记录
public class QueryCoinPrechargeRecordTask implements Runnable {
    public static final String TAG = "QueryCoinPrechargeRecordTask";
    public Context context;
    public ResultCall<CoinPrechargeRecordQueryResponse> callback;
    public CoinPrechargeRecordQueryRequest request;

    /**
     * Only saves its arguments; the query itself happens in run().
     */
    public QueryCoinPrechargeRecordTask(Context context, CoinPrechargeRecordQueryRequest request,
        ResultCall<CoinPrechargeRecordQueryResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        PayChangeZeroServiceImpl service = new PayChangeZeroServiceImpl(context);
        CardServerBaseResponse response = service.queryPrechargeRecord(request);
        // The null check is the only fallback here. An exception thrown by the service is not
        // caught, so it leaves run() without the callback being called.
        if (response == null) {
            LogPayChange.logDebug(TAG,  "queryCoinPrechargeRecord CoinPrechargeRecordQueryResponse is null.", false);
            response = new CoinPrechargeRecordQueryResponse();
            response.returnCode = -99;
        }
        // The raw cast passes the CardServerBaseResponse variable to the typed callback. Without a
        // callback, the reply is ignored.
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }
}
