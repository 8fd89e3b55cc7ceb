/*
 * Sends a loss confirmation through confirmLost on a fresh CardChangeServiceImpl and passes the
 * result to the callback. A null result becomes a response with returnCode -99. If the context has
 * been collected before run, no request is sent and no callback is made.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardManagerChangeResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.service.CardChangeServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class CardLostConfirmTask implements Runnable {
    /**
     * Final, unlike request, which run may replace with a default.
     */
    public final ResultCall<CardManagerChangeResponse> callback;
    public final WeakReference<Context> contextRef;
    public CardLostConfirmRequest request;

    public CardLostConfirmTask(Context context, ResultCall<CardManagerChangeResponse> call, CardLostConfirmRequest request) {
        this.contextRef = new WeakReference<>(context);
        this.callback = call;
        this.request = request;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (context != null) {
            if (this.request == null) {
                // A null request is replaced by one carrying a fixed default bank code and no
                // other caller data.
                this.request = new CardLostConfirmRequest("CITIC");
            }
            CardManagerChangeResponse response = new CardChangeServiceImpl(context).confirmLost(this.request);
            if (response == null) {
                response = new CardManagerChangeResponse();
                response.returnCode = -99;
            }
            if (this.callback != null) {
                // A null callback silently drops the response, though the confirmation has already
                // been sent.
                this.callback.onResult(response);
            }
        }
    }
}
