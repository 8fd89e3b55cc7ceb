/*
 * Fetches line and station data for the ride code in one server call and reports the return code,
 * lines and stations to the callback. Every outcome calls the callback exactly once, including a
 * missing response.
 */
package com.huawei.wallet.transportationridecode.task;

import android.content.Context;

import com.huawei.wallet.base.ridecode.callback.QueryRideCodeStationListCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.serviceaccess.RideCodeServer;
import com.huawei.wallet.transportationridecode.serviceaccess.request.QueryRideCodeStationListRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryRideCodeStationListResponse;

import java.util.List;

/**
 * query ride code station list
 */
public class QueryRideCodeStationListTask extends RideCodeBaseTask {
    public QueryRideCodeStationListCallback callback;

    public Context context;

    public String startStationNo;

    public String endStationNo;

    public QueryRideCodeStationListTask(Context context, QueryRideCodeStationListCallback callback,
            String startStationNo, String endStationNo) {
        this.startStationNo = startStationNo;
        this.endStationNo = endStationNo;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void execute() {
        QueryRideCodeStationListRequest request = new QueryRideCodeStationListRequest();
        // startStationNo is sent as the city code and endStationNo as the line id.
        request.setCityCode(startStationNo);
        request.setLineId(endStationNo);
        RideCodeServer server = new RideCodeServer(context);
        QueryRideCodeStationListResponse response = server.queryRideCodeStationList(request);
        if (response != null) {
            if (response.getReturnCode() == 0) {
                // Empty or missing lists are passed on as null, so the callback can check for null
                // alone on success.
                List lines = null;
                if (!ListUtils.isEmpty(response.getLines())) {
                    lines = response.getLines();
                }
                List stations = null;
                if (!ListUtils.isEmpty(response.getStations())) {
                    stations = response.getStations();
                }
                callback.onStationListQueried(response.getReturnCode(), lines, stations);
            } else {
                LogC.d(getTaskName(), "query ride code station list returnCode = " + response.getReturnCode(), false);
                callback.onStationListQueried(response.getReturnCode(), null, null);
            }
        } else {
            // A missing response is reported as return code 1 with no lines or stations.
            callback.onStationListQueried(1, null, null);
        }
    }
}
