/*
 * Runs identity verification synchronously on the thread that calls run(). It sends the stored
 * request through a new CommonCardServer and delivers the reply to the callback. A null reply is
 * replaced by a VerifyIdentityResponse with return code 90076, so a non-null callback always
 * receives an object.
 */
package com.huawei.pay.ui.setting.realname.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.pay.ui.setting.realname.callback.OnVerifyIdentifyCallback;
import com.huawei.pay.ui.setting.realname.request.VerifyIdentityRequest;
import com.huawei.pay.ui.setting.realname.response.VerifyIdentityResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class VerifyIdentifyTask implements WalletRunnable {
    public static final String LOG_TAG = "VerifyIdentifyTask";
    public final OnVerifyIdentifyCallback callback;
    public final Context context;
    public final VerifyIdentityRequest request;

    public VerifyIdentifyTask(Context context2, OnVerifyIdentifyCallback onVerifyIdentifyCallback, VerifyIdentityRequest verifyIdentityRequest) {
        this.context = context2;
        this.callback = onVerifyIdentifyCallback;
        this.request = verifyIdentityRequest;
    }

    @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
    public void run() {
        String str = LOG_TAG;
        // The request is sent exactly as the caller built it; the task adds no fields.
        VerifyIdentityResponse verifyIdentity = new CommonCardServer(this.context).verifyIdentity(this.request);
        // The substitute leaves authSignData and confirmInfo null, so callers must check the
        // return code before reading the confirmation data.
        if (verifyIdentity == null) {
            LogC.error(str, "VerifyIdentifyTask response failed", false);
            verifyIdentity = new VerifyIdentityResponse();
            verifyIdentity.setReturnCode(90076);
            verifyIdentity.setReturnDesc("VerifyIdentifyTask response failed");
        }
        // A null callback is allowed; the response is then dropped.
        if (this.callback != null) {
            this.callback.onResponse(verifyIdentity);
        }
    }
}
