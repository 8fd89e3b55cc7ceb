/*
 * Asks the server to send a verification code for a phone number within a transaction, on a
 * background thread. The request is fully built in the constructor, so run only creates the server
 * client and submits it; nothing is passed back to the caller.
 */
package com.huawei.nfc.carrera.ui.runnable;

import android.content.Context;

import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.server.uniwallet.request.GetVertifyCodeRequest;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class GetVerifyCodeRunnable implements WalletRunnable {
    public GetVertifyCodeRequest request;

    public Context context;

    public GetVerifyCodeRunnable(Context context, String phoneNo, String transId) {
        this.context = context;
        this.request = new GetVertifyCodeRequest();
        this.request.setTransId(transId);
        this.request.setPhoneNo(phoneNo);
        // The merchant id comes from the base service configuration.
        this.request.setMerchantID(ServiceConfig.getBaseConfiguration());
    }

    @Override
    public void run() {
        WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(this.context, "");
        server.getVertifyCode(this.request).getReturnDesc();
    }
}
