/*
 * Sends a ride-code unregister request and reports the server's return code to the callback. One
 * constructor reads cardId, opId and serviceId from a map and keeps the default flag; the other
 * sets only the flag. fillRequest adds the card fields only when the flag is "1".
 */
package com.huawei.wallet.transportationridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.ridecode.callback.RideCodeUnregisterCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.serviceaccess.RideCodeServer;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeUnregisterRequest;

import java.util.Map;

/**
 * task for unregister ride code
 */
public class RideCodeUnregisterTask extends RideCodeBaseTask {
    public RideCodeUnregisterCallback callback;

    public Context context;

    // with flag "1" the request also carries cardId, opId and serviceId
    public String flag = "1";

    public String serviceId;

    public String opId;

    public String cardId;

    public RideCodeUnregisterTask(Context context, RideCodeUnregisterCallback callback, Map<String, String> params) {
        this.context = context;
        this.callback = callback;
        // A null or empty map leaves cardId, opId and serviceId null while the flag remains "1",
        // so nulls are sent.
        if (params != null && !params.isEmpty()) {
            opId = params.get("opId");
            serviceId = params.get("serviceId");
            cardId = params.get("cardId");
        }
    }

    /**
     * Card fields stay null here. If the flag passed is "1", they are sent as null.
     */
    public RideCodeUnregisterTask(Context context, RideCodeUnregisterCallback callback, String flag) {
        this.context = context;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void execute() {
        RideCodeUnregisterRequest request = new RideCodeUnregisterRequest();
        fillRequest(request);
        RideCodeServer server = new RideCodeServer(context);
        CardServerBaseResponse response = server.unregisterRideCode(request);
        if (response != null) {
            // Both branches pass the server code unchanged. They differ only in logging the
            // failure.
            if (response.getReturnCode() == 0) {
                callback.onUnregisterResult(response.getReturnCode());
            } else {
                LogC.d(getTaskName(), "ride code unregister returnCode = " + response.getReturnCode(), false);
                callback.onUnregisterResult(response.getReturnCode());
            }
        } else {
            // A missing response is reported as code 1.
            callback.onUnregisterResult(1);
        }
    }

    public final void fillRequest(RideCodeUnregisterRequest request) {
        request.setFlag(flag);
        if ("1".equals(flag)) {
            request.setCardId(cardId);
            // opId is sent as the ride code and serviceId as the serial number.
            request.setRideCode(opId);
            request.setSerialNo(serviceId);
        }
    }
}
