/*
 * Loads the station list of one line for one issuer. It wraps the issuer and line ids in a
 * station-list task, runs that task on the shared thread pool, and delivers the result through the
 * callback. The model keeps no state, and its single instance is created lazily through the
 * holder.
 */
package com.huawei.wallet.transportationcard.function.ridecode.model;

import android.content.Context;

import com.huawei.wallet.base.ridecode.callback.QueryRideCodeStationListCallback;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeSelectStationContract;
import com.huawei.wallet.transportationcard.function.ridecode.task.QueryRideCodeStationListTask;

public class RideCodeSelectStationModel implements RideCodeSelectStationContract.SelectStationModel {
    private RideCodeSelectStationModel() {
    }

    /**
     * 获取实例
     *
     * @return RideCodeSelectStationModel
     */
    public static RideCodeSelectStationModel getInstance() {
        return RideCodeSelectStationModel.Singleton.INSTANCE;
    }

    @Override
    public void queryLineStationList(Context context, QueryRideCodeStationListCallback callback, String issuerId,
                                     String lineId) {
        // Both ids go to the task as given, without checks here; the call returns before the query
        // finishes.
        QueryRideCodeStationListTask task = new QueryRideCodeStationListTask(context, callback, issuerId, lineId);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Holder class whose static initialization creates the single instance on first use.
     */
    static class Singleton {
        private static final RideCodeSelectStationModel INSTANCE = new RideCodeSelectStationModel();

        private Singleton() {
        }
    }
}
