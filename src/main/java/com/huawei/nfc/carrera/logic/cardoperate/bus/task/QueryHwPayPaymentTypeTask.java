/*
 * Fetches the available payment types from the server access service for the given request and
 * forwards the result to the handler. A return code of 0 posts 0 with the payment types and switch
 * label. Any other code posts that code with null types and label.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryHwPayPaymentTypeHandler;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryHwPayPaymentTypeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryHwPayPaymentTypeResponse;

public class QueryHwPayPaymentTypeTask implements WalletRunnable {
    public static final String LOG_TAG = QueryHwPayPaymentTypeTask.class.getSimpleName();
    public Context context;
    public QueryHwPayPaymentTypeHandler handler;
    public QueryHwPayPaymentTypeRequest request;

    public QueryHwPayPaymentTypeTask(Context context, QueryHwPayPaymentTypeRequest request, QueryHwPayPaymentTypeHandler handler) {
        super();
        this.context = context;
        this.request = request;
        this.handler = handler;
    }

    public void run() {
        QueryHwPayPaymentTypeResponse response = SPIServiceFactory.getServerAccessService(this.context).queryHwPayPaymentType(this.request);
        // A null response produces no callback, so the handler is never notified in that case.
        if (response != null) {
            if (response.getReturnCode() == 0) {
                LogC.info(LOG_TAG, "queryHwPayPaymentType success");
                handler.postPaymentTypes(0, response.getResultDesc(), response.getPaymentTypes(), response.getSwitchLabel());
            } else {
                // The log shows resultCode, while the handler receives returnCode.
                LogC.error(LOG_TAG, "queryHwPayPaymentType failed, errorCode = " + response.getResultCode());
                handler.postPaymentTypes(response.getReturnCode(), response.getResultDesc(), null, null);
            }
        }
    }
}
