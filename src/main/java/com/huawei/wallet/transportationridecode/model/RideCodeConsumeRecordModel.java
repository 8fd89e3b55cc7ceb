/*
 * Sends consume-record queries to background work. Each call builds a QueryRideCodeOrderTask and
 * hands it to ThreadPoolFactory, so results reach the caller only through the
 * QueryRideCodeOrderCallback. The model keeps no fields, so one shared instance can serve any
 * number of callers.
 */
package com.huawei.wallet.transportationridecode.model;

import android.content.Context;

import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationridecode.presenter.RideCodeConsumeContract;
import com.huawei.wallet.transportationridecode.task.QueryRideCodeOrderTask;

import java.util.List;

public class RideCodeConsumeRecordModel implements RideCodeConsumeContract.ConsumeRecordModel {
    private RideCodeConsumeRecordModel() {
    }

    public static RideCodeConsumeRecordModel getInstance() {
        return Singleton.getInstance();
    }

    @Override // com.huawei.wallet.transportationridecode.presenter.RideCodeConsumeContract.ConsumeRecordModel
    public void queryConsumeRecords(Context context, QueryRideCodeOrderCallback queryRideCodeOrderCallback, int pageIndex, int pageSize, List<String> list) {
        QueryRideCodeOrderTask queryRideCodeOrderTask = new QueryRideCodeOrderTask(context, queryRideCodeOrderCallback, pageIndex, pageSize);
        // The order-number list goes in through a setter after construction, so it must be set
        // before the task is submitted on the next line; a null list is passed on as given.
        queryRideCodeOrderTask.setOrderNoList(list);
        ThreadPoolFactory.executeByType(10010, "RideCodeConsumeRecordModel", "queryConsumeRecords", queryRideCodeOrderTask);
    }

    @Override // com.huawei.wallet.transportationridecode.presenter.RideCodeConsumeContract.ConsumeRecordModel
    public void queryConsumeItemByOrderNo(Context context, QueryRideCodeOrderCallback queryRideCodeOrderCallback, String orderNo) {
        // A single-order lookup uses the task's orderNo constructor, with no paging values or
        // order list.
        ThreadPoolFactory.executeByType(10010, "RideCodeConsumeRecordModel", "queryConsumeItemByOrderNo", new QueryRideCodeOrderTask(context, queryRideCodeOrderCallback, orderNo));
    }

    /**
     * Holder class: INSTANCE is created when this nested class is first initialized, which happens
     * on the first getInstance call.
     */
    public static class Singleton {
        public static final RideCodeConsumeRecordModel INSTANCE = new RideCodeConsumeRecordModel();

        public static RideCodeConsumeRecordModel getInstance() {
            return INSTANCE;
        }
    }
}
