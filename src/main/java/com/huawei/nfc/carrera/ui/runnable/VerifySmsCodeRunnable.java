/*
 * Sends an SMS verification code to the wallet card server for checking and reports back the
 * server's return code. The constructor builds the whole request up front. `run` then makes the
 * blocking server call on whatever thread executes this runnable and passes the integer code to
 * the callback.
 */
package com.huawei.nfc.carrera.ui.runnable;

import android.content.Context;

import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.server.uniwallet.request.VertifySMSCodeRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class VerifySmsCodeRunnable implements WalletRunnable {

    public Context context;

    public WalletResultCallBack<Integer> callback;

    public VertifySMSCodeRequest request;

    public VerifySmsCodeRunnable(Context context, String phoneNum, String verifyCode, String transId,
        WalletResultCallBack<Integer> callback) {
        this.context = context;
        this.callback = callback;
        this.request = new VertifySMSCodeRequest();
        request.setPhoneNo(phoneNum);
        request.setVerifyCode(verifyCode);
        // The merchant ID comes from the shared service configuration, not from the caller.
        request.setMerchantID(ServiceConfig.getBaseConfiguration());
        request.setTransId(transId);
    }

    @Override
    public void run() {
        WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(context, "");
        CardServerBaseResponse response = server.vertifySmsCode(request);

        // Without a callback the request is still sent, but its result is dropped.
        if (callback != null) {
            callback.onResult(response.getReturnCode());
        }
    }
}
