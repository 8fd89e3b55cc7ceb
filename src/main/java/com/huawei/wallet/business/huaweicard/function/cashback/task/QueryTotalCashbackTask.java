/*
 * Queries the total cashback for one card and reports the response to a callback. The context is
 * held only weakly, so a collected context silently cancels the work.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackTotalQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackTotalQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.service.CashBackServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class QueryTotalCashbackTask implements Runnable {
    public WeakReference<Context> contextRef;
    public ResultCall<CashBackTotalQueryResponse> mCallback;
    public String mCardId;

    public QueryTotalCashbackTask(Context context, String cardId, ResultCall<CashBackTotalQueryResponse> callback) {
        this.contextRef = new WeakReference<>(context);
        this.mCardId = cardId;
        this.mCallback = callback;
    }

    @Override
    public void run() {
        Context activity = this.contextRef.get();
        if (activity != null) {
            // When no account is logged in, the service returns a response with returnCode -123321
            // without sending any request, and the callback still receives it.
            CashBackTotalQueryResponse res = new CashBackServiceImpl(activity).queryTotalCashBack(new CashBackTotalQueryRequest(this.mCardId));
            if (this.mCallback != null) {
                this.mCallback.onResult(res);
            }
        }
    }
}
