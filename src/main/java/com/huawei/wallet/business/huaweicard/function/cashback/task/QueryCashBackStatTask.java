/*
 * Runs a cashback statistics query for a card with a caller-chosen stat model and condition, then
 * delivers the response to a callback. The task keeps the context weakly and does nothing at all,
 * callback included, once that context is gone.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackStatQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackStatQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.service.CashBackServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class QueryCashBackStatTask implements Runnable {
    public WeakReference<Context> contextRef;
    public ResultCall<CashBackStatQueryResponse> mCallback;
    public String mCardId;
    public String mStatCondition;
    public String mStatModel;

    public QueryCashBackStatTask(String cardId, String statModel, String statCondition, Context context, ResultCall<CashBackStatQueryResponse> callback) {
        this.mCardId = cardId;
        this.mStatModel = statModel;
        this.mStatCondition = statCondition;
        this.contextRef = new WeakReference<>(context);
        this.mCallback = callback;
    }

    @Override
    public void run() {
        Context activity = this.contextRef.get();
        if (activity != null) {
            CashBackStatQueryRequest request = new CashBackStatQueryRequest(this.mCardId);
            // The model and condition are passed into the request without any checks here, so null
            // or empty values go through as given.
            request.setStatModel(this.mStatModel);
            request.setStatCondition(this.mStatCondition);
            CashBackStatQueryResponse response = new CashBackServiceImpl(activity).queryCashBackStat(request);
            if (this.mCallback != null) {
                // Called synchronously on the thread running run, with whatever the service
                // returned.
                this.mCallback.onResult(response);
            }
        }
    }
}
