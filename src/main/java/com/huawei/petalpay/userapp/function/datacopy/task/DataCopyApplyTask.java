/*
 * Runnable that submits a data copy application through DataCopyServiceImpl.applyData and delivers
 * the outcome to a ResultCall. Each run creates a new service and uses the value the call returns.
 * A null return becomes a DataCopyApplyResponse with code "-99" and the system error text, so a
 * set callback never receives null. The callback is invoked on the thread running run, after the
 * service call has returned.
 */
package com.huawei.petalpay.userapp.function.datacopy.task;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.datacopy.http.requeset.DataCopyApplyRequest;
import com.huawei.petalpay.userapp.function.datacopy.http.response.DataCopyApplyResponse;
import com.huawei.petalpay.userapp.function.datacopy.http.service.DataCopyServiceImpl;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

public class DataCopyApplyTask implements PetalPayRunnable {
    /**
     * Used both to build the service and to read the fallback error text, so it must still be
     * usable when run executes.
     */
    private Context context;
    private DataCopyApplyRequest request;
    private ResultCall<DataCopyApplyResponse> callback;

    public DataCopyApplyTask(Context context, DataCopyApplyRequest request,
                             ResultCall<DataCopyApplyResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info("DataCopyApplyTask", "DataCopyApplyTask start.", false);

        // 创建服务实例
        DataCopyServiceImpl dataCopyService = new DataCopyServiceImpl(context);

        // 发送请求，获取响应
        BaseResponse response = dataCopyService.applyData(request);

        // 检查响应是否为 null
        if (response == null) {
            // Fills the fields the presenter reads, the result code and a description, so the
            // non-success branch handles this case the same way it handles a server error.
            LogPetalPay.warn("DataCopyApplyTask", "DataCopyApplyTask response is null and failed", false);
            response = new DataCopyApplyResponse();
            response.setResultCode("-99");
            response.setResultDesc(context.getResources().getString(R.string.petalpay_error_system_error));
        }

        // 调用回调函数处理结果
        if (callback != null) {
            // When no callback is set, the response is built and then discarded. The cast relies
            // on applyData returning either a DataCopyApplyResponse or null.
            callback.onResult((DataCopyApplyResponse) response);
        }

        LogPetalPay.info("DataCopyApplyTask", "DataCopyApplyTask end.", false);
    }
}
