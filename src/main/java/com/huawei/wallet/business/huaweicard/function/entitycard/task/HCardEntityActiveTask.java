/*
 * Runnable that activates a physical card through the service and passes the reply to a callback.
 * Before sending, it fills the request's client pass info from the key and mode given at
 * construction. When no request was given, it builds a default one with a fixed issuer code. A
 * collected context ends the task without calling back, and a null reply becomes a response with
 * return code -99.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityActiveRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityActiveResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.service.HCardEntityServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;

import java.lang.ref.WeakReference;

public class HCardEntityActiveTask implements Runnable {

    public WeakReference<Context> contextRef;

    public ResultCall<HCardEntityActiveResponse> callback;

    public HCardEntityActiveRequest request;

    public String passInfoKey;

    public int passInfoMode;

    public HCardEntityActiveTask(Context context, ResultCall<HCardEntityActiveResponse> callback,
                                 HCardEntityActiveRequest request, String passInfoKey, int passInfoMode) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.request = request;
        this.passInfoKey = passInfoKey;
        this.passInfoMode = passInfoMode;
    }

    @Override
    public void run() {
        Context context = contextRef.get();
        // Checked before any request work, so a collected context leaves the request untouched and
        // makes no call.
        if (context == null) {
            return;
        }
        if (this.request == null) {
            this.request = new HCardEntityActiveRequest("CITIC");
        }

        // This overwrites any pass info already on the request, including one supplied by the
        // caller, so the key and mode fields decide what is sent.
        this.request.setClientPassInfo(
                HuaweiCardCommonUtil.buildClientPassInfo(this.passInfoKey, this.passInfoMode));

        // A new service instance is made per run with an empty log prefix.
        CardServerBaseResponse response = new HCardEntityServiceImpl(context).hcardEntityActive(this.request);

        if(response == null) {
            response = new HCardEntityActiveResponse();
            response.returnCode = -99;
        }

        // The raw cast passes the base-typed response to the typed callback; without a callback
        // the result is dropped.
        if (callback != null) {
            ((ResultCall) callback).onResult(response);
        }
    }

}
