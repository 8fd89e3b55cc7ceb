/*
 * Runs one bank-number check for a card change as a background runnable. It reads the context from
 * a weak reference and replaces a null request with a new empty one. It then sends the request
 * through the repay service and passes the result to the callback. A null service result is
 * swapped for a fresh response with return code -99, so the callback always gets an object. If the
 * context has already been collected, no request is sent and the callback is not called.
 */
package com.huawei.wallet.business.huaweicard.function.financing.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.financing.request.CheckPaychangeBankNumRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.CheckPaychangeBankNumResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepayServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class BindCardCheck4PaychangeTask implements WalletRunnable {
    /**
     * Held weakly so a queued task does not keep the context alive; run reads it once and stops if
     * it is gone.
     */
    public WeakReference<Context> contextRef;
    public ResultCall<CheckPaychangeBankNumResponse> callback;
    public CheckPaychangeBankNumRequest request;

    public BindCardCheck4PaychangeTask(Context context, ResultCall<CheckPaychangeBankNumResponse> callback, CheckPaychangeBankNumRequest request) {
        this.contextRef = new WeakReference(context);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        Context context = this.contextRef.get();
        if (context != null) {
            if (this.request == null) {
                // The default request is stored in the field, so a second run of the same task
                // reuses it.
                this.request = new CheckPaychangeBankNumRequest();
            }
            CardServerBaseResponse response = new RepayServiceImpl(context).checkPaychangeBankNum(this.request);
            if (response == null) {
                response = new CheckPaychangeBankNumResponse();
                response.returnCode = -99;
            }
            if (this.callback != null) {
                ((ResultCall) this.callback).onResult(response);
            }
        }
    }
}
