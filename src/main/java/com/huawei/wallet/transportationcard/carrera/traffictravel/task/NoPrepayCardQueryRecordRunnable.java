/*
 * Sends the stored request to the card server on whichever thread runs it, and passes the return
 * code and swipe records to the callback.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.task;

import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.NoPrepayCardQuerySwipeRecordCallBack;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardQueryRecordRequest;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardQueryRecordResponse;

public class NoPrepayCardQueryRecordRunnable implements WalletRunnable {
    /**
     * Final and reused, so running this runnable again resends the same request.
     */
    public final NoPrepayCardQueryRecordRequest request;

    public final NoPrepayCardQuerySwipeRecordCallBack callback;

    public NoPrepayCardQueryRecordRunnable(NoPrepayCardQueryRecordRequest request, NoPrepayCardQuerySwipeRecordCallBack callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        TransportCommonCardServer transportCommonCardServer = new TransportCommonCardServer();
        NoPrepayCardQueryRecordResponse response = transportCommonCardServer.noPrepayCardQueryRecord(this.request);
        // Code 0 delivers the server's records. Any other code is passed through with a null list,
        // so callbacks must check the code before reading the records.
        int returnCode = response.returnCode;
        if (returnCode == 0) {
            this.callback.onSwipeRecordsQueried(0, response.getRecords());
        } else {
            this.callback.onSwipeRecordsQueried(returnCode, null);
        }
    }
}
