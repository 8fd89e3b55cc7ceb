/*
 * Runs the cashback period query for one card and hands the result to a callback. The context is
 * held weakly, so if it has been collected before run executes, no request is sent and the
 * callback is never invoked.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackPeiodQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackPeiodQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.service.CashBackServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class PeriodQueryCashbackTask implements WalletRunnable {
    public WeakReference<Context> contextRef;
    public ResultCall<CashBackPeiodQueryResponse> mCallback;
    public String mCardId;

    public PeriodQueryCashbackTask(Context context, String cardId, ResultCall<CashBackPeiodQueryResponse> callback) {
        this.contextRef = new WeakReference<>(context);
        this.mCardId = cardId;
        this.mCallback = callback;
    }

    @Override
    public void run() {
        Context activity = this.contextRef.get();
        if (activity != null) {
            // A new service instance is built for each run, so there is no log prefix and no state
            // carried between runs. The callback fires on the same thread that ran this task.
            CashBackPeiodQueryResponse res = new CashBackServiceImpl(activity).queryCashBackPeriod(new CashBackPeiodQueryRequest(this.mCardId));
            if (this.mCallback != null) {
                this.mCallback.onResult(res);
            }
        }
    }
}
