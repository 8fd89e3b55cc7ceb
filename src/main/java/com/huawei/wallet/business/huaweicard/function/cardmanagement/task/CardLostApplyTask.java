/*
 * Builds a loss-application request from a card id, sends it through applyLost on a fresh
 * CardChangeServiceImpl, and hands the response to the callback. A null response becomes one with
 * returnCode -99. Nothing happens if the context has been collected.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostApplyResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.service.CardChangeServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class CardLostApplyTask implements Runnable {
    public ResultCall<CardLostApplyResponse> callback;
    public WeakReference<Context> contextRef;
    public String cardId;

    public CardLostApplyTask(Context context, String cardId, ResultCall<CardLostApplyResponse> call) {
        this.contextRef = new WeakReference<>(context);
        this.cardId = cardId;
        this.callback = call;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (context != null) {
            // A new request is built from cardId on every run, so running the task twice sends two
            // identical requests.
            HuaweiCardBaseRequest request = new HuaweiCardBaseRequest(this.cardId);
            CardLostApplyResponse response = new CardChangeServiceImpl(context).applyLost(request);
            if (response == null) {
                response = new CardLostApplyResponse();
                // -99 is set on an otherwise empty response so the callback never has to handle
                // null.
                response.returnCode = -99;
            }
            if (this.callback != null) {
                this.callback.onResult(response);
            }
        }
    }
}
