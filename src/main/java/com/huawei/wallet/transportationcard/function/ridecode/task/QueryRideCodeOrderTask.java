/*
 * Asks the card server for one page of ride-code consumption orders, optionally filtered by
 * operator and service id. The result is passed to the callback on the running thread. Call
 * setParams before run, because the filters are only read when the request is built.
 */
package com.huawei.wallet.transportationcard.function.ridecode.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeOrderRequest;
import com.huawei.nfc.carrera.server.card.response.QueryRideCodeOrderResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public class QueryRideCodeOrderTask extends RideCodeBaseTask {

    private String opId;

    private String serviceId;

    /**
     * Both defaults are replaced by the constructor's arguments.
     */
    private int page = 0;

    private int size = 10;

    private QueryRideCodeOrderCallback callback;

    private Context context;

    public QueryRideCodeOrderTask(Context context,QueryRideCodeOrderCallback callback,int page,int size){
        this.page = page;
        this.size = size;
        this.context = context;
        this.callback = callback;
    }

    /**
     * A null or empty map leaves both filters null, and fillRequest then leaves them out of the
     * request.
     */
    public void setParams(final Map<String,String> map){
        if(map!=null && !map.isEmpty()){
            opId = map.get("opId");
            serviceId = map.get("serviceId");
        }
    }

    @Override
    protected void executeAction() {
        QueryRideCodeOrderRequest request = new QueryRideCodeOrderRequest();
        fillRequest(request);

        QueryRideCodeOrderResponse response = ServerServiceFactory.createCardServerApi(context).queryRideCodeOrder(request);
        if(response!=null){
            // The list is passed only when the code is 0 and the list is non-empty.
            if(response.getReturnCode()==0&&!ListUtils.isEmpty(response.getConsumeList())){
                callback.onOrdersQueried(response.getReturnCode(), response.getConsumeList());
                return;
            }else {
                // Also reached on code 0 with an empty list, so the callback gets (0, null) for
                // "no orders".
                LogC.i(getTaskName(), "query ride code consume order list returnCode = " + response.getReturnCode(), false);
                callback.onOrdersQueried(response.getReturnCode(), null);
                return;
            }
        }else {
            // A missing response is reported as code 1.
            callback.onOrdersQueried(1,null);
        }
    }

    private void fillRequest(QueryRideCodeOrderRequest request){
        // Filters that StringUtil counts as empty are not set, so the server sees them as absent.
        if(!StringUtil.isEmpty(opId,true)){
            request.setOpId(opId);
        }
        if(!StringUtil.isEmpty(serviceId,true)){
            request.setServiceId(serviceId);
        }
        request.setPage(page);
        request.setSize(size);
    }
}
