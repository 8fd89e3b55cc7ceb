/*
 * Queries one page of ride code consumption records by building an order-query task from the
 * caller's page position, page size and opId/serviceId filters, then running it on the shared
 * thread pool. Results come back only through the supplied callback, never as a return value. The
 * model keeps no state of its own, and its single instance is created lazily through the nested
 * holder class.
 */
package com.huawei.wallet.transportationcard.function.ridecode.model;

import android.content.Context;

import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeConsumeContract;
import com.huawei.wallet.transportationcard.function.ridecode.task.QueryRideCodeOrderTask;

import java.util.HashMap;
import java.util.Map;

public class RideCodeConsumeRecordModel implements RideCodeConsumeContract.ConsumeRecordModel {
    private RideCodeConsumeRecordModel() {
    }

    /**
     * 获取实例
     *
     * @return RideCodeConsumeRecordModel
     */
    public static RideCodeConsumeRecordModel getInstance() {
        return RideCodeConsumeRecordModel.Singleton.INSTANCE;
    }

    @Override
    public void queryConsumeRecords(Context context, QueryRideCodeOrderCallback callback, int current, int pageSize,
        Map<String, String> params) {
        // Both filters default to empty strings so the task always gets both keys, even when
        // params is null or empty.
        String opId = "";
        String serviceId = "";
        if (params != null && !params.isEmpty()) {
            opId = params.get("opId");
            serviceId = params.get("serviceId");
        }

        QueryRideCodeOrderTask task = new QueryRideCodeOrderTask(context, callback, current, pageSize);
        // A new map is built rather than passing params through, so only opId and serviceId reach
        // the task.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("opId", opId);
        paramsMap.put("serviceId", serviceId);
        task.setParams(paramsMap);
        // Runs asynchronously; this method returns before the query finishes.
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Holder class: the JVM initializes it on the first getInstance call, which gives lazy,
     * thread-safe creation of the single instance.
     */
    static class Singleton {
        private static final RideCodeConsumeRecordModel INSTANCE = new RideCodeConsumeRecordModel();

        private Singleton() {
        }
    }
}
