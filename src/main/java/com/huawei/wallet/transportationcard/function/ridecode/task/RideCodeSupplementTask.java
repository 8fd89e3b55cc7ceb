/*
 * Sends a ride-code supplement request to the card server, built from a map of trip, line, station
 * and ticket fields. On a non-zero return code it looks up error details for that code and passes
 * them to the callback. On success the callback gets the code with null error info.
 */
package com.huawei.wallet.transportationcard.function.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.RideCodeSupplementRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.ridecode.callback.RideCodeSupplementCallback;

import java.util.Map;

public class RideCodeSupplementTask extends RideCodeBaseTask {
    private static final String logTag = RideCodeSupplementTask.class.getSimpleName();

    private RideCodeSupplementCallback callback;

    private Context context;

    private String ticketType;

    private String direction;

    private String fellowNo;

    private String tripNo;

    private String lineNo;

    private String lineName;

    private String stationNo;

    private String stationName;

    private String opId;

    private String serviceId;

    /**
     * Keys are read only when the map is non-empty, and missing keys leave their fields null; with
     * a null or empty map every field stays null.
     */
    public RideCodeSupplementTask(Context context,RideCodeSupplementCallback callback,final Map<String,String> params){
        this.context = context;
        this.callback = callback;
        if(params!=null&&!params.isEmpty()){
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
    protected void executeAction() {
        RideCodeSupplementRequest request = new RideCodeSupplementRequest();

        fillRequest(request);
        // A blocking server call made on the thread that runs the task.
        CardServerBaseResponse response = ServerServiceFactory.createCardServerApi(context).rideCodeSupplement(request);
        if(response!=null){
            if(response.getReturnCode()==0){
                callback.rideCodeSupplementCallback(response.getReturnCode(),null);
            }else {
                LogC.i(getTaskName(),"ride code supplement returnCode = "+response.getReturnCode(),false);
                // The lookup runs here on the task's thread before the callback is invoked.
                TrafficErrorInfo trafficErrorInfo = QueryErrorUtil.queryErrorInfoInSubThread(context,response.getReturnCode());
                callback.rideCodeSupplementCallback(response.getReturnCode(),trafficErrorInfo);
            }
        }else {
            LogC.i(logTag,"supplement params error");
        }
    }

    /**
     * Every field is copied as is, including nulls from missing map keys.
     */
    private void fillRequest(RideCodeSupplementRequest request){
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
