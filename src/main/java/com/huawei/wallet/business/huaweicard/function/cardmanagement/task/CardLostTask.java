/*
 * Reports a card as lost. The password and its type are attached to the request at construction,
 * then run sends the request through reportLost on a fresh CardChangeServiceImpl and passes the
 * response to the callback. A null response becomes one with returnCode -99. Nothing is sent if
 * the context has been collected.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardManagerChangeResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.service.CardChangeServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class CardLostTask implements Runnable {
    public ResultCall<CardManagerChangeResponse> callback;
    public WeakReference<Context> contextRef;
    public CardLostRequest request;

    public CardLostTask(Context context, ResultCall<CardManagerChangeResponse> call, CardLostRequest request, String password, int passwordType) {
        this.contextRef = new WeakReference<>(context);
        this.callback = call;
        if (request != null) {
            // The password info is built once here and written into the caller's own request
            // object, so that object is changed even if run never executes. When request is null
            // the password is dropped, and the default request created in run carries none.
            request.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(password, passwordType));
        }
        this.request = request;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (context != null) {
            if (this.request == null) {
                // The default request uses a fixed bank code and has no client password info.
                this.request = new CardLostRequest("CITIC");
            }
            CardManagerChangeResponse response = new CardChangeServiceImpl(context).reportLost(this.request);
            if (response == null) {
                response = new CardManagerChangeResponse();
                // Keeps the callback contract non-null; returnCode -99 means the service returned
                // no response.
                response.returnCode = -99;
            }
            if (this.callback != null) {
                this.callback.onResult(response);
            }
        }
    }
}
