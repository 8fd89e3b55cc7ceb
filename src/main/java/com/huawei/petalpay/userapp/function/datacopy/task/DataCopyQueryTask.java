/*
 * Runnable that fetches the data copy list through DataCopyServiceImpl.queryList and hands the
 * outcome to a ResultCall. Each run creates a new service and uses the returned response directly.
 * A null return is replaced with a DataCopyQueryListResponse carrying code "-99" and the system
 * error text, so a set callback receives a non-null response and its success check fails cleanly.
 * The callback runs on the thread executing run, once the query has returned.
 */
package com.huawei.petalpay.userapp.function.datacopy.task;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.datacopy.http.requeset.DataCopyQueryListRequest;
import com.huawei.petalpay.userapp.function.datacopy.http.response.DataCopyQueryListResponse;
import com.huawei.petalpay.userapp.function.datacopy.http.service.DataCopyServiceImpl;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

public class DataCopyQueryTask implements PetalPayRunnable {
    /**
     * Serves both as the argument for the service constructor and as the source of the fallback
     * error string resource.
     */
    private Context context;
    private DataCopyQueryListRequest request;
    private ResultCall<DataCopyQueryListResponse> callback;

    public DataCopyQueryTask(Context context, DataCopyQueryListRequest request,
                             ResultCall<DataCopyQueryListResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info("DataCopyQueryTask", "DataCopyQueryTask start.", false);

        // 创建服务实例
        DataCopyServiceImpl dataCopyService = new DataCopyServiceImpl(context);

        // 发送请求，获取响应
        BaseResponse response = dataCopyService.queryList(request);

        // 检查响应是否为 null
        if (response == null) {
            // The fallback sets no data copy list, so only its result code and description are
            // meaningful; the presenter reaches showDataList only on code "000000".
            LogPetalPay.warn("DataCopyQueryTask", "DataCopyQueryTask response is null and failed", false);
            response = new DataCopyQueryListResponse();
            response.setResultCode("-99");
            response.setResultDesc(context.getResources().getString(R.string.petalpay_error_system_error));
        }

        // 调用回调函数处理结果
        if (callback != null) {
            // When no callback is set, the response is dropped. The cast expects queryList to
            // return a DataCopyQueryListResponse or null.
            callback.onResult((DataCopyQueryListResponse) response);
        }

        LogPetalPay.info("DataCopyQueryTask", "DataCopyQueryTask end.", false);
    }
}
