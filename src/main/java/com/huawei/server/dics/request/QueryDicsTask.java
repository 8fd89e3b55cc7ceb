/*
 * Looks up a single dictionary value, either on a worker thread or synchronously, choosing the
 * wallet pass service or the virtual card server by serviceType. queryDicsAsync wraps a request in
 * a task and submits it to the thread pool. run then calls queryDicValue, which reports through
 * the callback and returns the value, falling back to the request's default value when the server
 * sends no usable value.
 */
package com.huawei.server.dics.request;

import android.content.Context;

import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudpassservice.WiseCloudWalletPassService;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class QueryDicsTask implements WalletRunnable {
    public static final String TAG = QueryDicsTask.class.getSimpleName();

    public DefaultQueryDicsRequest request;
    public QueryDicsResponseCallback callback;
    public Context context;
    public String serviceType;

    /**
     * An empty serviceType sends the query to the virtual card server.
     */
    public QueryDicsTask(DefaultQueryDicsRequest request, Context context, QueryDicsResponseCallback callback) {
        this(request, context, callback, "");
    }

    public QueryDicsTask(DefaultQueryDicsRequest request, Context context, QueryDicsResponseCallback callback, String serviceType) {
        this.request = request;
        this.callback = callback;
        this.context = context;
        this.serviceType = serviceType;
    }

    @Override
    public void run() {
        queryDicValue();
    }


    /**
     * A null request returns without calling the callback. The pool type passed to executeByType
     * depends on request.isScheduled().
     */
    public static void queryDicsAsync(DefaultQueryDicsRequest request, QueryDicsResponseCallback callback){
        if (request == null) {
            return;
        }
        QueryDicsTask queryDicsTask = new QueryDicsTask(request, BaseCommonContext.getAppContext(), callback);

        ThreadPoolFactory.executeByType(request.isScheduled() ? 10030 :
                        10010, TAG, "asyncQueryDicsFormServer",
                queryDicsTask);
    }

    /**
     * Returns null for a null request or a failed query. Otherwise it returns the first item's
     * value or the request's default value, which may itself be null.
     */
    public String queryDicValue() {
        if(request == null){
            return null;
        }

        QueryDicsResponse queryDicsResponse;

        if("WalletPass".equals(serviceType)){
            queryDicsResponse = new WiseCloudWalletPassService(context, 
                    "WalletPass").queryDics(request, true);
        } else {
            queryDicsResponse = new WiseCloudVirtualCardServer(context, "VirtualCard").queryDics(request);
        }

        // Failure means a null response or any nonzero return code. onFail gets 0 when the
        // response is null, and the method then returns null.
        if (queryDicsResponse == null || queryDicsResponse.getReturnCode() != 0) {
            LogC.errorWithFlagRaw(TAG, "getDicName= " + request.getDicName() + "getDicItem=" + this.request.getItemName() + " failed. query server failed. "
                    + (queryDicsResponse == null ? "response is null" : "retCode = " + queryDicsResponse.getReturnCode()), false);

            if (callback != null) {
                int retcode = queryDicsResponse == null ? 0 : queryDicsResponse.getReturnCode();
                callback.onFail(retcode);
            }
            return null;
        }

        String result = null;
        if (queryDicsResponse != null && queryDicsResponse.getDicItems() != null && (queryDicsResponse.getDicItems().size() > 0)) {
            // Only the first returned item is read; any further items are ignored.
            result = queryDicsResponse.getDicItems().get(0).getValue();
            if (result == null) {
                LogC.errorWithFlagRaw(TAG, "getDicName= " + request.getDicName() + "getDicItem=" + this.request.getItemName() + " failed. The value of result's dictionary is null", false);
                result = this.request.getDefaultValue();
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "getDicName= " + request.getDicName() + "getDicItem=" + this.request.getItemName() + " failed. The size of result's dictionary is zero", false);
            result = this.request.getDefaultValue();
        }

        // The callback gets the same result that is returned, including a fallback default value.
        if (callback != null && queryDicsResponse != null) {
            callback.onSuccess(result, queryDicsResponse.getReturnCode());
        }

        return result;
    }
}
