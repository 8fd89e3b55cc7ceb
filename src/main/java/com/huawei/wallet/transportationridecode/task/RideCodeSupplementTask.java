/*
 * Sends a ride-code supplement request built from a parameter map and reports the outcome to the
 * callback. The constructor copies the known keys into fields, fillRequest copies those fields
 * into the request, and execute sends it and maps a failure code to an error description.
 */
package com.huawei.wallet.transportationridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.callback.RideCodeSupplementCallback;
import com.huawei.wallet.transportationridecode.serviceaccess.RideCodeServer;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeSupplementRequest;

import java.util.Map;

/**
 * supplement ride code
 */
public class RideCodeSupplementTask extends RideCodeBaseTask {
    public static final String TAG = "RideCodeSupplementTask";

    public RideCodeSupplementCallback callback;

    public Context context;

    public String opId;

    public String serviceId;

    public String tripNo;

    public String fellowNo;

    public String ticketType;

    public String direction;

    public String lineNo;

    public String lineName;

    public String stationNo;

    public String stationName;

    public RideCodeSupplementTask(Context context, RideCodeSupplementCallback callback, Map<String, String> params) {
        this.context = context;
        this.callback = callback;
        // A null or empty map leaves every field null. Keys missing from the map also give null,
        // and fillRequest sends these nulls as they are.
        if (params != null && !params.isEmpty()) {
            opId = params.get("opId");
            serviceId = params.get("serviceId");
            tripNo = params.get("tripNo");
            fellowNo = params.get("fellowNo");
            ticketType = params.get("ticketType");
            direction = params.get("direction");
            lineNo = params.get("lineNo");
            lineName = params.get("lineName");
            stationNo = params.get("stationNo");
            stationName = params.get("stationName");
        }
    }

    @Override
    public void execute() {
        RideCodeSupplementRequest request = new RideCodeSupplementRequest();
        fillRequest(request);
        RideCodeServer server = new RideCodeServer(context);
        CardServerBaseResponse response = server.rideCodeSupplement(request);
        if (response != null) {
            if (response.getReturnCode() == 0) {
                // Success passes no error info.
                callback.onSupplementResult(response.getReturnCode(), null);
            } else {
                LogC.d(getTaskName(), "ride code supplement returnCode = " + response.getReturnCode(), false);
                // Failure codes are turned into a TrafficErrorInfo by QueryErrorUtil, or its
                // default for that code.
                TrafficErrorInfo errorInfo = QueryErrorUtil.getErrorInfoOrDefault(context, response.getReturnCode());
                callback.onSupplementResult(response.getReturnCode(), errorInfo);
            }
        } else {
            // With no response only a log line is written and the callback is not invoked.
            LogC.i(TAG, "supplement params error");
        }
    }

    /**
     * Every field is copied without a null check, unlike the optional fields in the order query.
     */
    public final void fillRequest(RideCodeSupplementRequest request) {
        request.setOpId(opId);
        request.setServiceId(serviceId);
        request.setTripNo(tripNo);
        request.setFellowNo(fellowNo);
        request.setDirection(direction);
        request.setTicketType(ticketType);
        request.setLineNo(lineNo);
        request.setLineName(lineName);
        request.setStationNo(stationNo);
        request.setStationName(stationName);
    }
}
