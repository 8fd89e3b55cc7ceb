/*
 * Asks the card server to change the auto-recharge entrust of one card for an issuer, and reports
 * through the callback. Return code 0 calls onChangeEntrustSuccess, and every other code reaches
 * onChangeEntrustFailed. A null response reports code 10. The request runs synchronously inside
 * run, so the callback fires on the executing thread. The callback is called on every path and
 * must be non-null.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ChangeEntrustRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

public class ChangeEntrustRunnable implements WalletRunnable {
    public static final String TAG = "ChangeEntrustRunnable";

    public ChangeEnturstCallBack callback;

    public Context context;

    public String issuerId;

    public String logicCardNo;


    public ChangeEntrustRunnable(Context context, String issuerId, String logicCardNo,
                                 ChangeEnturstCallBack callback) {
        this.context = context;
        this.issuerId = issuerId;
        this.logicCardNo = logicCardNo;
        this.callback = callback;
    }

    @Override
    public void run() {
        ChangeEntrustRequest requestBean = new ChangeEntrustRequest();
        requestBean.setIssuerId(issuerId);
        requestBean.setLogicCardNo(logicCardNo);

        TransportCommonCardServer mServer = new TransportCommonCardServer(context, "TransportationCard");
        CardServerBaseResponse response = mServer.changeEntrust(requestBean);
        if (response == null) {
            LogC.warn(TAG, "ChangeEntrustRunnable run failed.  response is null", false);
            // The failure code 10 is used only for a missing response. Server failures pass their
            // own return code.
            callback.onChangeEntrustFailed(10);
            return;
        }
        switch (response.returnCode) {
            case 0:
                callback.onChangeEntrustSuccess();
                break;
            default:
                callback.onChangeEntrustFailed(response.returnCode);
                break;
        }
    }
}
