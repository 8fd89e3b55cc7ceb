/*
 * Carries one doPayAction call, with its bridge ID, raw args and filtered callbackId, from JSCore
 * to the pay API. It is built through JsbRequestBuilder, whose fields are copied into the request
 * at build time. invoke answers at once with the context-invalid error unless the context is an
 * Activity, and otherwise starts the payment on a new thread whose result goes to the given
 * callback.
 */
package com.huawei.petaljsbsdk;

import android.app.Activity;
import android.content.Context;

import com.huawei.petaljsbsdk.pay.PayApi2;
import com.huawei.petaljsbsdk.pay.PayApiFactory;

public final class JsbRequest {

    public String bridgeId;

    public String args;

    public String callbackId;

    public void invoke(Context context, JSBCallback jsbCallback) {
        // A null context fails this check as well.
        if (!(context instanceof Activity)) {
            jsbCallback.onCallback(bridgeId, callbackId, JSCore.createResult(JSCore.INNER_ERROR_CODE_CONTEXT_INVALID, "Wrong context, please send Activity"));
            return;
        }
        PayApi2 payApi = PayApiFactory.create((Activity) context);
        // 支付调用在子线程中执行
        new Thread(new PayCallRunnable(this, payApi, jsbCallback)).start();
    }

    public JsbRequest(JsbRequestBuilder builder) {
        this.bridgeId = builder.bridgeId;
        this.args = builder.args;
        this.callbackId = builder.callbackId;
    }

    public static class JsbRequestBuilder {

        public String bridgeId;

        public String args;

        public String callbackId;

        public JsbRequestBuilder setBridgeId(String bridgeId) {
            this.bridgeId = bridgeId;
            return this;
        }

        public JsbRequestBuilder setCallbackId(String callbackId) {
            this.callbackId = callbackId;
            return this;
        }

        public JsbRequestBuilder setArgs(String args) {
            this.args = args;
            return this;
        }

        public JsbRequest build() {
            return new JsbRequest(this);
        }
    }
}
