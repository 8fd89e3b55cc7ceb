/*
 * Fetches authorization info for an issuer from the card server's doAlipayAuth call and hands it
 * to the callback. Only a non-null response with return code 0 reaches onAuthInfoReceived. A null
 * response or any non-zero code calls onAuthCancelled. The callback gets no error code, so
 * failures and cancellation look the same to it.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.GetAlipayAuthInfoCallBack;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.AlipayAuthResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

public class GetAlipayAuthInfoRunnable implements WalletRunnable {
    public static final String TAG = "GetAlipayAuthInfo";

    public GetAlipayAuthInfoCallBack callback;

    public Context context;

    public String issuerId;


    public GetAlipayAuthInfoRunnable(Context context, String issuerId,
                                     GetAlipayAuthInfoCallBack callback) {
        this.context = context;
        this.issuerId = issuerId;
        this.callback = callback;
    }

    @Override
    public void run() {
        TransportCommonCardServer autoRechargeServer = new TransportCommonCardServer(context, "TransportationCard");

        ServerAccessBaseRequest request = new ServerAccessBaseRequest();
        request.setIssuerId(issuerId);
        AlipayAuthResponse response = autoRechargeServer.doAlipayAuth(request);
        // The auth info is passed on as returned, even if it is empty. The return skips the cancel
        // path below.
        if (response != null && response.returnCode == 0) {
            callback.onAuthInfoReceived(response.getAuthInfo());
            return;
        }
        LogC.info(TAG, "get alipay authInfo fail");
        callback.onAuthCancelled();
    }
}
