/*
 * Runnable that sends an access-card location report through a CommonCardServer created with the
 * VirtualCard tag, then passes the server's return code to the callback. The work runs on whatever
 * thread executes run(). The request and callback are fixed at construction.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.nfc.carrera.server.card.request.AccessCardReportLocationRequest;
import com.huawei.nfc.carrera.server.card.response.AccessCardReportLocationResponse;
import com.huawei.wallet.base.pass.callback.AccessCardReportLocationCallback;
import com.huawei.wallet.commonbase.log.LogC;

public class AccessCardReportLocationImpl implements Runnable {
    public static final String TAG = "AccessCardReportLocationImpl";
    public CommonCardServerApi cardServer;
    public AccessCardReportLocationRequest request;
    public AccessCardReportLocationCallback reportCallBack;

    public AccessCardReportLocationImpl(Context paramContext, AccessCardReportLocationRequest paramAccessCardReportLocationRequest, AccessCardReportLocationCallback paramReportLocationCallBack) {
        this.cardServer = new CommonCardServer(paramContext, "VirtualCard");
        this.request = paramAccessCardReportLocationRequest;
        this.reportCallBack = paramReportLocationCallBack;
    }

    @Override
    public void run() {
        AccessCardReportLocationResponse localAccessCardReportLocationResponse = this.cardServer.doReportLocation(this.request);
        if (localAccessCardReportLocationResponse != null) {
            LogC.infoWithFlag(TAG, "response.getReturnDesc():  " + localAccessCardReportLocationResponse.getReturnDesc(), false);
            this.reportCallBack.onLocationReported(localAccessCardReportLocationResponse.returnCode);
            return;
        }
        LogC.infoWithFlag(TAG, "response.returnCode: " + -1, false);
    }
}
