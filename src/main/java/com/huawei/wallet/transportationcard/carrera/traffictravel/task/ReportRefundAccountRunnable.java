/*
 * Sends the stored refund-account report to the card server, then hands the response's return code
 * and error info to the callback unchanged.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ReportRefundAccountCallBack;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ReportRefundAccountRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

public class ReportRefundAccountRunnable implements WalletRunnable {
    public static final String TAG = "ReportRefundAccountRunnable";

    public static final int SUCCESS_CODE = 1;

    public static final int FAIL_CODE = -1;

    public final Context context;

    public final ReportRefundAccountRequest request;

    public final ReportRefundAccountCallBack callback;

    public ReportRefundAccountRunnable(Context context, ReportRefundAccountRequest request, ReportRefundAccountCallBack callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Each run creates its own server object with the stored context and the
        // "TransportationCard" label.
        TransportCommonCardServer transportCommonCardServer = new TransportCommonCardServer(this.context, "TransportationCard");
        ServerAccessBaseResponse response = transportCommonCardServer.reportRefundAccount(this.request);
        // Unlike the other runnables here, no code is mapped and there is no separate success
        // path. Whatever returnCode and error info the response holds go straight to the callback,
        // so the callback alone decides between success and failure.
        this.callback.onReportRefundAccountResult(response.returnCode, response.getErrorInfo());
    }
}
