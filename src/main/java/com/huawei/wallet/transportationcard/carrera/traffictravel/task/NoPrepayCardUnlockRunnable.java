/*
 * Reads the CPLC value through the ESE API for the given context and writes it into the unlock
 * request. It then sends the request to the card server and passes the return code and lock list
 * to the callback.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.NoPrepayUnlockCallBack;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardUnlockRequest;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardUnlockResponse;

public class NoPrepayCardUnlockRunnable implements WalletRunnable {
    public final Context context;

    public final NoPrepayCardUnlockRequest request;

    public final NoPrepayUnlockCallBack callback;

    public NoPrepayCardUnlockRunnable(Context context, NoPrepayCardUnlockRequest request, NoPrepayUnlockCallBack callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        String queryCplc = ESEApiFactory.createESEApi(this.context).queryCplc();
        // The request object is changed in place before the server call, so each run overwrites
        // any CPLC it already held.
        this.request.setCplc(queryCplc);
        TransportCommonCardServer transportCommonCardServer = new TransportCommonCardServer();
        NoPrepayCardUnlockResponse response = transportCommonCardServer.noPrepayCardUnlock(this.request);
        int returnCode = response.returnCode;
        // Code 0 delivers the server's lock list. Any other code passes the code through with a
        // null list.
        if (returnCode == 0) {
            this.callback.onUnlockResult(0, response.getLockList());
        } else {
            this.callback.onUnlockResult(returnCode, null);
        }
    }
}
