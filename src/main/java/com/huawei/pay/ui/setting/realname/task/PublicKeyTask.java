/*
 * Performs one public key lookup on whichever thread calls run(). It creates a CommonCardServer
 * for the stored context, sends the stored request and hands the result to the callback. A null
 * server result is replaced by an empty response with return code 90076, so a non-null callback
 * always gets a non-null object.
 */
package com.huawei.pay.ui.setting.realname.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.pay.ui.setting.realname.callback.OnPublicKeyCallback;
import com.huawei.pay.ui.setting.realname.request.GetServicePubKeyRequest;
import com.huawei.pay.ui.setting.realname.response.GetServicePubKeyResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class PublicKeyTask implements WalletRunnable {
    public static final String LOG_TAG = "PublicKeyTask";
    public final OnPublicKeyCallback callback;
    public final Context context;
    public final GetServicePubKeyRequest request;

    public PublicKeyTask(Context context2, OnPublicKeyCallback onPublicKeyCallback, GetServicePubKeyRequest getServicePubKeyRequest) {
        this.context = context2;
        this.callback = onPublicKeyCallback;
        this.request = getServicePubKeyRequest;
    }

    @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
    public void run() {
        String str = LOG_TAG;
        // A fresh CommonCardServer is built on every run; no server instance is kept in the task
        // between runs.
        GetServicePubKeyResponse servicePublicKey = new CommonCardServer(this.context).getServicePublicKey(this.request);
        // Without this substitute the callback would receive null. Consumers instead see return
        // code 90076 and a null pubKey.
        if (servicePublicKey == null) {
            LogC.error(str, "PublicKeyTask response failed", false);
            servicePublicKey = new GetServicePubKeyResponse();
            servicePublicKey.setReturnCode(90076);
            servicePublicKey.setReturnDesc("PublicKeyTask response failed");
        }
        // A null callback is tolerated: the response is then dropped after any logging.
        if (this.callback != null) {
            this.callback.onResponse(servicePublicKey);
        }
    }
}
