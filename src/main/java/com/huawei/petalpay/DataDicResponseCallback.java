/*
 * Handles the data-dictionary query result. On success it stores the returned parameter list into
 * the given DataDicManager, records the current time under "queryDataDic" in the shared cache,
 * then notifies the caller. On failure it logs the error code and forwards the error.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.callback.common.QueryDataCallback;
import com.huawei.petalpay.checkout.request.datadic.resp.DataDicResponse;

public final class DataDicResponseCallback implements ResponseCallback {
    public final DataDicManager dataDic;
    public final QueryDataCallback callback;

    /**
     * 构造函数
     *
     * @param dic dic
     * @param callback callback
     */
    public DataDicResponseCallback(DataDicManager dic, QueryDataCallback callback) {
        this.dataDic = dic;
        this.callback = callback;
    }

    @Override
    public void onFailed(ErrorMessage errorMessage) {
        LogUtil3.logError("DataDicManager",
                StringBuilderUtil.newBuilder("obtainDicFromServer onFailed, errorCode is: ")
                        .append(errorMessage.getErrorCode())
                        .toString(), false);
        callback.onQueryFail(errorMessage);
    }

    @Override
    public void onSuccess(Object object) {
        DataDicResponse response = (DataDicResponse) object;
        PetalPayLogger.logWithTag("DataDicManager",
                "obtainDicFromServer onSuccess, resultCode is: " + response.getResultCode(), false);
        // A null list keeps the previous entries, but the timestamp and the success callback still
        // run.
        if (null != response.getParaList()) {
            dataDic.paraList = response.getParaList();
        }
        // The stored value is epoch milliseconds converted with String.valueOf, and it is written
        // whether or not the list was replaced.
        CacheManager.Holder.INSTANCE.getOrCreateCache().cache.put("queryDataDic",
                String.valueOf(System.currentTimeMillis()));
        callback.onQuerySuccess();
    }
}
