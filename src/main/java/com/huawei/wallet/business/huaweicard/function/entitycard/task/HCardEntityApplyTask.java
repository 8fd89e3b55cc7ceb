/*
 * Runnable that submits a physical card application and passes the reply, with any returned
 * addresses, to a callback. The context is held weakly: if it is gone when the task runs, nothing
 * is sent and the callback is not called. A null request is replaced by a default one with a fixed
 * issuer code, and a null reply by a response whose return code is -99.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityApplyRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.service.HCardEntityServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class HCardEntityApplyTask implements Runnable {

    public WeakReference<Context> contextRef;

    public ResultCall<HCardEntityApplyResponse> callback;

    public HCardEntityApplyRequest request;

    public HCardEntityApplyTask(Context context, ResultCall<HCardEntityApplyResponse> callback,
                                HCardEntityApplyRequest request) {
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
            request = new HCardEntityApplyRequest("CITIC");
        }

        // A new service instance is made per run, so no log prefix is set and its start and end
        // lines carry an empty one.
        CardServerBaseResponse response = new HCardEntityServiceImpl(context).applyHCardEntity(this.request);

        if(response == null) {
            response = new HCardEntityApplyResponse();
            response.returnCode = -99;
        }

        // The raw cast hands the base-typed response to the typed callback; a null callback drops
        // the result.
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }

}
