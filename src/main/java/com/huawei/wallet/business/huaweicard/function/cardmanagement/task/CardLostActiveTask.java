/*
 * Runs the lost-card activation call on a fresh CardChangeServiceImpl and passes the response to
 * the callback, turning a null response into one with returnCode -99. If the context has been
 * collected before run, no call is made and the callback never fires.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostActiveRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostActiveResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.service.CardChangeServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class CardLostActiveTask implements Runnable {
    public ResultCall<CardLostActiveResponse> callback;
    /**
     * Weak so that a pending task does not keep an Activity alive.
     */
    public WeakReference<Context> contextRef;
    public CardLostActiveRequest request;

    public CardLostActiveTask(Context context, ResultCall<CardLostActiveResponse> call, CardLostActiveRequest request) {
        this.contextRef = new WeakReference<>(context);
        this.callback = call;
        this.request = request;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (context != null) {
            if (this.request == null) {
                // A null request is replaced by one built from a fixed default bank code, so the
                // call is still sent.
                this.request = new CardLostActiveRequest("CITIC");
            }
            CardLostActiveResponse response = new CardChangeServiceImpl(context).activateLostCard(this.request);
            if (response == null) {
                response = new CardLostActiveResponse();
                // The callback always receives a non-null response; returnCode -99 marks that the
                // service returned nothing.
                response.returnCode = -99;
            }
            if (this.callback != null) {
                this.callback.onResult(response);
            }
        }
    }
}
