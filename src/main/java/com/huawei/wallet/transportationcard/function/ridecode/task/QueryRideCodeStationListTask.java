/*
 * Queries the card server for the lines and stations of one operator and service id, and reports
 * the return code and both lists to the callback. A missing response is reported as code 1.
 */
package com.huawei.wallet.transportationcard.function.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeStationListRequest;
import com.huawei.nfc.carrera.server.card.response.QueryRideCodeStationListResponse;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeStationListCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class QueryRideCodeStationListTask extends RideCodeBaseTask {

    private QueryRideCodeStationListCallback callback;

    private Context context;

    private String opId;

    private String serviceId;

    public QueryRideCodeStationListTask(Context context, QueryRideCodeStationListCallback callback, String opId, String serviceId){
        this.opId = opId;
        this.serviceId = serviceId;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void executeAction() {
        QueryRideCodeStationListRequest request = new QueryRideCodeStationListRequest();
        // Both ids are set as given, even when null.
        request.setOpId(opId);
        request.setServiceId(serviceId);

        QueryRideCodeStationListResponse response = ServerServiceFactory.createCardServerApi(context).queryRideCodeStationList(request);
        if(response!=null){
            if(response.getReturnCode()==0){
                // Empty lists become null, so the callback only ever gets a non-empty list or
                // null.
                List<LineInfo> lineList = !ListUtils.isEmpty(response.getLineInfoList())?response.getLineInfoList():null;
                List<StationInfo> stationList = !ListUtils.isEmpty(response.getStationInfoList())?response.getStationInfoList():null;
                callback.onStationListQueried(response.getReturnCode(),lineList,stationList);
                return;
            }else {
                // A non-zero server code is passed to the callback unchanged, with both lists
                // null.
                LogC.i(getTaskName(), "query ride code station list returnCode = " + response.getReturnCode(), false);
                callback.onStationListQueried(response.getReturnCode(), null, null);
                return;
            }
        }else {
            callback.onStationListQueried(1,null,null);
        }
    }
}
