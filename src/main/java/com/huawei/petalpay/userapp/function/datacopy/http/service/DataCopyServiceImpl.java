/*
 * Makes the three data-copy REST calls (apply, download and list query) and returns each parsed
 * response directly. Every method follows the same steps. It resolves the full server address for
 * its path under the "PETALPAY" module and wraps the caller's request with the stored Context. It
 * then sets the module name and lets HttpRestClientRequest perform the call and build a response
 * of the given class. The Context is fixed at construction and shared by all calls.
 */
package com.huawei.petalpay.userapp.function.datacopy.http.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.datacopy.http.requeset.DataCopyApplyRequest;
import com.huawei.petalpay.userapp.function.datacopy.http.requeset.DataCopyDownloadRequest;
import com.huawei.petalpay.userapp.function.datacopy.http.requeset.DataCopyQueryListRequest;
import com.huawei.petalpay.userapp.function.datacopy.http.response.DataCopyApplyResponse;
import com.huawei.petalpay.userapp.function.datacopy.http.response.DataCopyDownloadResponse;
import com.huawei.petalpay.userapp.function.datacopy.http.response.DataCopyQueryListResponse;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

/**
 * 资料复制服务
 *
 */

public class DataCopyServiceImpl implements DataCopyService {

    private static final String TAG = "DataCopyServiceImpl";

    private static final String DATA_COPY_APPLY_URI = "/cust/api/cust/v1/datacopy/apply";

    private static final String DATA_COPY_DOWNLOAD_URI = "/cust/api/cust/v1/datacopy/download";

    private static final String DATA_COPY_QUERY_URI = "/cust/api/cust/v1/datacopy/list";

    /**
     * Passed into every HttpRestClientRequest; set only by the constructor.
     */
    private Context context;

    public DataCopyApplyResponse applyData(DataCopyApplyRequest httpRequest) {
        LogPetalPay.info(TAG, "DataCopyApply start.", false);
        // The same "PETALPAY" name is passed here and to setModuleName below, and every method
        // repeats this pairing.
        String serverAddress = RestClientUtil.getServerAddress(DATA_COPY_APPLY_URI, "PETALPAY");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(httpRequest, context, serverAddress);
        restClientRequest.setModuleName("PETALPAY");
        // The response class tells the client which type to build. Whatever it returns, including
        // null, is passed straight back after the end log.
        DataCopyApplyResponse dataCopyApplyResponse = restClientRequest.doRestClientRequest(DataCopyApplyResponse.class);
        LogPetalPay.info(TAG, "DataCopyApply end.", false);
        return dataCopyApplyResponse;
    }

    public DataCopyDownloadResponse downloadData(DataCopyDownloadRequest httpRequest) {
        LogPetalPay.info(TAG, "DataCopyDownload start.", false);
        String serverAddress = RestClientUtil.getServerAddress(DATA_COPY_DOWNLOAD_URI, "PETALPAY");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(httpRequest, context, serverAddress);
        restClientRequest.setModuleName("PETALPAY");
        // Same pattern as applyData: the end log is written before returning, and nothing here
        // inspects the response.
        DataCopyDownloadResponse dataCopyDownloadResponse = restClientRequest.doRestClientRequest(DataCopyDownloadResponse.class);
        LogPetalPay.info(TAG, "DataCopyDownload end.", false);
        return dataCopyDownloadResponse;
    }

    public DataCopyQueryListResponse queryList(DataCopyQueryListRequest httpRequest) {
        LogPetalPay.info(TAG, "DataCopyQueryList start.", false);
        String serverAddress = RestClientUtil.getServerAddress(DATA_COPY_QUERY_URI, "PETALPAY");
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(httpRequest, context, serverAddress);
        restClientRequest.setModuleName("PETALPAY");
        DataCopyQueryListResponse dataCopyQueryListResponse = restClientRequest.doRestClientRequest(DataCopyQueryListResponse.class);
        LogPetalPay.info(TAG, "DataCopyQueryList end.", false);
        return dataCopyQueryListResponse;
    }

    /**
     * Takes the Context every request will use and keeps it as given.
     */
    public DataCopyServiceImpl(Context context) {
        this.context = context;
    }
}
