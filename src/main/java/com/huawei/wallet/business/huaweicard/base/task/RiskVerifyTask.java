/*
 * Runnable that sends one risk verification request through CommonServiceImpl and passes the
 * response to the callback, replacing a null response with a RiskVerifyResponse whose return code
 * is -99.
 */
package com.huawei.wallet.business.huaweicard.base.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.request.RiskVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.service.CommonServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class RiskVerifyTask implements Runnable {
    public WeakReference<Context> weakContext;
    public ResultCall<RiskVerifyResponse> callback;
    public RiskVerifyRequest request;

    public RiskVerifyTask(Context context, ResultCall<RiskVerifyResponse> callback,
                          RiskVerifyRequest request) {
        this.weakContext = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        Context context = weakContext.get();
        // A collected context ends the task with no callback.
        if (context == null) {
            return;
        }
        if (request == null) {
            // A null request becomes one built with two null arguments, and it is still sent.
            request = new RiskVerifyRequest(null, null);
        }
        CommonServiceImpl api = new CommonServiceImpl(context);
        CardServerBaseResponse verifyResponse = api.verifyRisk(request);
        if (verifyResponse == null) {
            verifyResponse = new RiskVerifyResponse();
            verifyResponse.returnCode = -99;
        }
        // The raw cast lets the base response type returned by verifyRisk reach a callback typed
        // for RiskVerifyResponse.
        if (callback != null) {
            ((ResultCall) callback).onResult(verifyResponse);
        }
    }
}
