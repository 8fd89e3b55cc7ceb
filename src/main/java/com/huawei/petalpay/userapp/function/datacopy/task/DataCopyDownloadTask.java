/*
 * Runnable that asks DataCopyServiceImpl.downloadData for the data copy document named in the
 * request and passes the outcome to a ResultCall. Each run creates a new service and uses the
 * value the call returns. If the call returns null, the task builds a DataCopyDownloadResponse
 * with code "-99" and the system error text, so a set callback always gets a response to branch
 * on. The callback runs on the same thread as run, after the download call has returned.
 */
package com.huawei.petalpay.userapp.function.datacopy.task;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.datacopy.http.requeset.DataCopyDownloadRequest;
import com.huawei.petalpay.userapp.function.datacopy.http.response.DataCopyDownloadResponse;
import com.huawei.petalpay.userapp.function.datacopy.http.service.DataCopyServiceImpl;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

public class DataCopyDownloadTask implements PetalPayRunnable {
    /**
     * Needed twice: once to construct the service and once to look up the fallback error string
     * when the response is missing.
     */
    private Context context;
    private DataCopyDownloadRequest request;
    private ResultCall<DataCopyDownloadResponse> callback;

    public DataCopyDownloadTask(Context context, DataCopyDownloadRequest request,
                                ResultCall<DataCopyDownloadResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info("DataCopyDownloadTask", "DataCopyDownloadTask start.", false);

        // 创建服务实例
        DataCopyServiceImpl dataCopyService = new DataCopyServiceImpl(context);

        // 发送请求，获取响应
        BaseResponse response = dataCopyService.downloadData(request);

        // 检查响应是否为 null
        if (response == null) {
            // The substitute carries only a result code and a description; any download content
            // fields stay as a new DataCopyDownloadResponse leaves them.
            LogPetalPay.warn("DataCopyDownloadTask", "DataCopyDownloadTask response is null and failed", false);
            response = new DataCopyDownloadResponse();
            response.setResultCode("-99");
            response.setResultDesc(context.getResources().getString(R.string.petalpay_error_system_error));
        }

        // 调用回调函数处理下载结果
        if (callback != null) {
            // A null callback simply skips delivery. The cast expects downloadData to return a
            // DataCopyDownloadResponse whenever it returns a value at all.
            callback.onResult((DataCopyDownloadResponse) response);
        }

        LogPetalPay.info("DataCopyDownloadTask", "DataCopyDownloadTask end.", false);
    }
}
