/*
 * Sends a repayment request through a TransportCommonCardServer built with the shared context and
 * the "TransportationCard" label. It then reports the outcome to the callback as a return code
 * plus success and failed lists.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.task;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.NoPrepayRepaymentCallBack;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardRepaymentRequest;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardRepaymentResponse;

public class NoPrepayCardRepaymentRunnable implements WalletRunnable {
    public static final String TAG = "NoPrepayCardRepaymentRunnable";

    public final Context context;

    public final NoPrepayCardRepaymentRequest request;

    public final NoPrepayRepaymentCallBack callback;

    public NoPrepayCardRepaymentRunnable(NoPrepayCardRepaymentRequest request, NoPrepayRepaymentCallBack callback) {
        // The context is read from BaseCommonContext when the runnable is built, not when it runs,
        // so the constructor takes no context.
        this.context = BaseCommonContext.getContext();
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        TransportCommonCardServer transportCommonCardServer = new TransportCommonCardServer(this.context, "TransportationCard");
        NoPrepayCardRepaymentResponse response = transportCommonCardServer.noPrepayCardRepayment(this.request);
        // A null response is reported as code 10 with both lists null.
        if (response == null) {
            LogC.error("NoPrepayCardRepaymentRunnable", "response is null", false);
            this.callback.onRepaymentResult(10, null, null);
            return;
        }
        int returnCode = response.returnCode;
        // Only code 0 carries the success and failed lists. Any other code arrives with both lists
        // null, so callbacks must check the code before reading either list.
        if (returnCode == 0) {
            this.callback.onRepaymentResult(0, response.getSuccessList(), response.getFailedList());
        } else {
            this.callback.onRepaymentResult(returnCode, null, null);
        }
    }
}
