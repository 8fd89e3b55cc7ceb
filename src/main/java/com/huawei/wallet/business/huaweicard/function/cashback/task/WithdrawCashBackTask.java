/*
 * Sends a cashback withdrawal for a card. The amount and withdraw type go into the request as
 * given, while the client pass source and type are first combined by
 * HuaweiCardCommonUtil.buildClientPassInfo. The response goes to the callback on the thread
 * running the task, and nothing is sent if the weakly held context has been collected.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.task;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackWithdrawRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackWithdrawRespose;
import com.huawei.wallet.business.huaweicard.function.cashback.service.CashBackServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class WithdrawCashBackTask implements Runnable {
    public String amount;
    public String clientPassSource;
    public int clientPassType;
    public WeakReference<Context> contextRef;
    public ResultCall<CashBackWithdrawRespose> mCallback;
    public String mCardId;
    public String withdrawType;

    /**
     * The callback comes before the trailing withdrawType, and amount and clientPassSource are
     * adjacent Strings, so swapped arguments compile without error.
     */
    public WithdrawCashBackTask(Context context, String cardId, String amount, String clientPassSource, int clientPassType, ResultCall<CashBackWithdrawRespose> callback, String withdrawType) {
        this.contextRef = new WeakReference<>(context);
        this.mCardId = cardId;
        this.mCallback = callback;
        this.amount = amount;
        this.clientPassSource = clientPassSource;
        this.clientPassType = clientPassType;
        this.withdrawType = withdrawType;
    }

    @Override
    public void run() {
        Context activity = this.contextRef.get();
        if (activity != null) {
            CashBackWithdrawRequest request = new CashBackWithdrawRequest(this.mCardId);
            // The amount stays a String, with no parsing or range check here.
            request.setAmount(this.amount);
            request.setWithdrawType(this.withdrawType);
            request.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(this.clientPassSource, this.clientPassType));
            CashBackWithdrawRespose response = new CashBackServiceImpl(activity).withdrawCashBack(request);
            if (this.mCallback != null) {
                this.mCallback.onResult(response);
            }
        }
    }
}
