/*
 * Runnable that confirms a physical card application with the server and then passes the reply to
 * a callback. It requires a transaction id on the request: without one it logs and returns,
 * calling neither the service nor the callback, so a caller waiting on the callback gets nothing.
 * A collected context also ends the task silently, and a null reply becomes a response with return
 * code -99.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityApplyConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.service.HCardEntityServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class HCardEntityApplyConfirmTask implements Runnable {

    public WeakReference<Context> contextRef;

    public ResultCall<HCardEntityApplyConfirmResponse> callback;

    public HCardEntityApplyConfirmRequest request;

    public HCardEntityApplyConfirmTask(Context context, ResultCall<HCardEntityApplyConfirmResponse> callback,
                                       HCardEntityApplyConfirmRequest request) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (request == null) {
            // The default request is built with a fixed issuer code and a null second argument;
            // the transaction id check below still decides whether any call is made.
            request = new HCardEntityApplyConfirmRequest("CITIC", null);
        }

        String transactionId = this.request.getTransactionId();
        // TextUtils.isEmpty treats null and "" alike, so either one ends the task here without a
        // callback.
        if (TextUtils.isEmpty(transactionId)) {
            LogHuaweiCard.info("HCardEntityApplyConfirmTask", "param transactionId is null by some other error", false);
            return;
        }

        // A fresh service instance is used, so its log lines carry an empty prefix.
        CardServerBaseResponse response = new HCardEntityServiceImpl(context).applyHCardEntityConfirm(this.request);

        if(response == null) {
            response = new HCardEntityApplyConfirmResponse();
            response.returnCode = -99;
        }

        // The raw cast lets the base-typed response reach the typed callback.
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }

}
