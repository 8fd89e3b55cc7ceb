/*
 * Asks the card server to cancel the auto-recharge entrust of one card for an issuer, and reports
 * the result through the callback. A return code of 0 calls onAutoRechargeCancelled. Any other
 * code is passed to onAutoRechargeCancelFailed. A null response fails with code 10. The server
 * call is blocking and the callback runs on whatever thread executes run, so callers submit it to
 * a worker thread. Every path calls the callback, so it must not be null.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.CancelAutoRechargeCallBack;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.CancelEntrustRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

public class CancelAutoRechargeRunnable implements WalletRunnable {
    public static final String TAG = "CancelAutoRechargeRunnable";

    public CancelAutoRechargeCallBack callback;

    public Context context;

    public String issuerId;

    public String logicCardNo;

    public CancelAutoRechargeRunnable(Context context, String issuerId, String logicCardNo,
                                      CancelAutoRechargeCallBack callback) {
        this.context = context;
        this.issuerId = issuerId;
        this.logicCardNo = logicCardNo;
        this.callback = callback;
    }

    @Override
    public void run() {
        CancelEntrustRequest requestBean = new CancelEntrustRequest();
        requestBean.setIssuerId(issuerId);
        requestBean.setLogicCardNo(logicCardNo);

        TransportCommonCardServer mServer = new TransportCommonCardServer(context, "TransportationCard");
        CardServerBaseResponse response = mServer.cancelEntrust(requestBean);
        if (response == null) {
            LogC.warn(TAG, "CancelAutoRechargeRunnable run failed.  response is null  ", false);
            // Code 10 stands in for no response, so callers cannot tell it apart from a server
            // return code of 10.
            callback.onAutoRechargeCancelFailed(10);
            return;
        }

        switch (response.returnCode) {
            case 0:
                callback.onAutoRechargeCancelled();
                break;
            default:
                callback.onAutoRechargeCancelFailed(response.returnCode);
                break;
        }
    }
}
