package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.ReportBalanceRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Sends the traffic card balances of the request to the card server; the answer is only logged.
 */
public class TransportationReportBalanceToServerTask implements Runnable {
    private static final String TAG = "TransportationReportBalanceToServerTask";

    private final Context context;
    private final ReportBalanceRequest request;

    public TransportationReportBalanceToServerTask(Context context, ReportBalanceRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void run() {
        ServerAccessBaseResponse response = ServerServiceFactory.createDefaultCardServer(context)
            .reportBalanceToServer(request);
        LogC.info(TAG, "reportBalanceToServer, returnCode: " + (response == null ? "null" : response.returnCode));
    }
}
