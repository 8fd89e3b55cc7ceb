/*
 * Creates a precharge payment on the server and reports the reply. run() makes a service from the
 * context and sends the stored request through createPrechargePay. It then passes the reply, or a
 * fallback when the reply is null, to the callback on the same thread.
 */
package com.huawei.wallet.business.paychange.function.zero.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayCreateRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayCreateResponse;
import com.huawei.wallet.business.paychange.function.zero.service.PayChangeZeroServiceImpl;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;

public class CreateCoinPreChargePayTask implements Runnable {
    public static final String TAG = "CreateCoinPreChargePayTask";
    public Context context;
    public ResultCall<CoinPrechargePayCreateResponse> callback;
    public CoinPrechargePayCreateRequest request;

    public CreateCoinPreChargePayTask(Context context, CoinPrechargePayCreateRequest request,
        ResultCall<CoinPrechargePayCreateResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The service is created inside run(), so it uses whatever context the field holds at that
        // moment.
        PayChangeZeroServiceImpl service = new PayChangeZeroServiceImpl(context);
        CardServerBaseResponse response = service.createPrechargePay(request);
        // With no reply, a new CoinPrechargePayCreateResponse carrying returnCode -99 is sent
        // instead, so listeners read returnCode rather than test for null.
        if (response == null) {
            LogPayChange.logDebug(TAG,  "createCoinPreChargePay CoinPrechargePayCreateResponse is null.", false);
            response = new CoinPrechargePayCreateResponse();
            response.returnCode = -99;
        }
        // The raw cast lets the base-typed response reach the callback. A null callback skips
        // reporting.
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }
}
