/*
 * Runs the station-list lookup for a city and line away from the caller by wrapping it in a
 * QueryRideCodeStationListTask queued on ThreadPoolFactory. The answer comes back only through
 * QueryRideCodeStationListCallback, and one stateless shared instance serves every caller.
 */
package com.huawei.wallet.transportationridecode.model;

import android.content.Context;

import com.huawei.wallet.base.ridecode.callback.QueryRideCodeStationListCallback;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationridecode.presenter.RideCodeSelectStationContract;
import com.huawei.wallet.transportationridecode.task.QueryRideCodeStationListTask;

public class RideCodeSelectStationModel implements RideCodeSelectStationContract.SelectStationModel {
    private RideCodeSelectStationModel() {
    }

    public static RideCodeSelectStationModel getInstance() {
        return Singleton.getInstance();
    }

    @Override // com.huawei.wallet.transportationridecode.presenter.RideCodeSelectStationContract.SelectStationModel
    public void queryLineStationList(Context context, QueryRideCodeStationListCallback queryRideCodeStationListCallback, String cityId, String lineId) {
        // cityId and lineId go to the task unchanged; nothing is validated here, so null or empty
        // values reach the task as given.
        ThreadPoolFactory.executeByType(10010, "RideCodeSelectStationModel", "queryLineStationList", new QueryRideCodeStationListTask(context, queryRideCodeStationListCallback, cityId, lineId));
    }

    /**
     * Holder class: INSTANCE is built when this nested class is first initialized, on the first
     * getInstance call.
     */
    public static class Singleton {
        public static final RideCodeSelectStationModel INSTANCE = new RideCodeSelectStationModel();

        public static RideCodeSelectStationModel getInstance() {
            return INSTANCE;
        }
    }
}
