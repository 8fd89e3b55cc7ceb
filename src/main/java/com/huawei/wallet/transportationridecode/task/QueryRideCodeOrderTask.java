package com.huawei.wallet.transportationridecode.task;

import android.content.Context;

import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.serviceaccess.RideCodeServer;
import com.huawei.wallet.transportationridecode.serviceaccess.request.QueryRideCodeOrderRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryRideCodeOrderResponse;

import java.util.List;

/**
 * query ride code order list
 */
public class QueryRideCodeOrderTask extends RideCodeBaseTask {
    public QueryRideCodeOrderCallback callback;

    public int pageIndex;

    public int pageSize = 10;

    public String orderNo = null;

    public Context context;

    public List<String> orderNoList;

    /**
     * Paged query: fetches page pageIndex with pageSize records per page.
     */
    public QueryRideCodeOrderTask(Context context, QueryRideCodeOrderCallback callback, int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Single-order query: asks for page 1 filtered by orderNo, keeping the default page size of
     * 10.
     */
    public QueryRideCodeOrderTask(Context context, QueryRideCodeOrderCallback callback, String orderNo) {
        this.pageIndex = 1;
        this.context = context;
        this.callback = callback;
        this.orderNo = orderNo;
    }

    @Override
    public void execute() {
        QueryRideCodeOrderRequest request = new QueryRideCodeOrderRequest();
        fillRequest(request);
        RideCodeServer server = new RideCodeServer(context);
        QueryRideCodeOrderResponse response = server.queryRideCodeOrder(request);
        if (response != null) {
            // Records are forwarded only when the return code is 0 and the list is non-empty. A
            // return code of 0 with an empty list is reported as 0 with null records.
            if (response.getReturnCode() == 0 && !ListUtils.isEmpty(response.getConsumeRecords())) {
                callback.onOrdersQueried(response.getReturnCode(), response.getConsumeRecords());
            } else {
                LogC.d(getTaskName(), "query ride code consume order list returnCode = " + response.getReturnCode(),
                        false);
                callback.onOrdersQueried(response.getReturnCode(), null);
            }
        } else {
            // A missing response is reported to the callback as return code 1 with no records.
            callback.onOrdersQueried(1, null);
        }
    }

    /**
     * Page number and size are always sent. The order-number list and the single order number are
     * added only when set, so one request can carry both.
     */
    public final void fillRequest(QueryRideCodeOrderRequest request) {
        if (orderNoList != null) {
            request.setOrderNos(orderNoList);
        }
        request.setPageNo(pageIndex);
        request.setSize(pageSize);
        if (orderNo != null) {
            request.setOrderNo(orderNo);
        }
    }

    /**
     * The list is read only in fillRequest, so it must be set before the task runs.
     */
    public void setOrderNoList(List<String> orderNoList) {
        this.orderNoList = orderNoList;
    }
}
