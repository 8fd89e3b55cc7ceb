/*
 * Sends a ride-code unregister request to the card server and passes the server's return code to a
 * callback. One constructor reads the operator, service and card ids from a map and keeps flag
 * "1", while the other sets only the flag. executeAction builds the request through fillRequest,
 * calls the server API and invokes the callback exactly once per run.
 */
package com.huawei.wallet.transportationcard.function.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.RideCodeUnregisterRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.ridecode.callback.RideCodeUnregisterCallback;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public class RideCodeUnregisterTask extends RideCodeBaseTask {

    private Context context;

    private RideCodeUnregisterCallback callback;

    /**
     * Defaults to "1", the only value for which fillRequest copies the ids into the request.
     */
    private String flag = "1";

    private String opId;

    private String serviceId;

    private String cardId;

    public RideCodeUnregisterTask(Context context, RideCodeUnregisterCallback callback, Map<String, String> params) {
        this.context = context;
        this.callback = callback;

        // A null or empty map leaves all three ids null, and a missing key leaves that id null.
        if (params != null && !params.isEmpty()) {
            opId = params.get("opId");
            serviceId = params.get("serviceId");
            cardId = params.get("cardId");
        }
    }

    public RideCodeUnregisterTask(Context context, RideCodeUnregisterCallback callback, String flag) {
        this.context = context;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    protected void executeAction() {
        RideCodeUnregisterRequest request = new RideCodeUnregisterRequest();
        fillRequest(request);
        CardServerBaseResponse response = ServerServiceFactory.createCardServerApi(context).unregisterRideCode(request);
        // A null response is reported as code 1. Zero and any other code are passed through
        // unchanged, and non-zero codes are also logged.
        if (response != null) {
            if (response.getReturnCode() == 0) {
                callback.onUnregisterResult(response.getReturnCode());
            } else {
                LogC.i(getTaskName(), "ride code unregister returnCode = " + response.getReturnCode(), false);
                callback.onUnregisterResult(response.getReturnCode());
            }
        } else {
            callback.onUnregisterResult(1);
        }
    }

    private void fillRequest(RideCodeUnregisterRequest request) {
        request.setFlag(flag);
        // With any flag other than "1" the request carries only the flag.
        if ("1".equals(flag)) {
            request.setCardId(cardId);
            request.setOpId(opId);
            request.setServiceId(serviceId);
        }
    }

}
