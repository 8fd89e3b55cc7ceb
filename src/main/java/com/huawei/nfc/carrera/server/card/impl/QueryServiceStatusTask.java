/*
 * Asks the server for the status of one named service. prepareRequestStr validates the request,
 * stamps it with this device's ID and type, reports it to analytics and serialises it with
 * createRequestStr. The two read methods build a QueryServiceStatusResponse from either an error
 * code or the reply text. getCommand supplies the API path, which the log messages also use.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.QueryServiceStatusRequest;
import com.huawei.nfc.carrera.server.card.response.QueryServiceStatusResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.server.http.HttpConnTaskEx;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class QueryServiceStatusTask
        extends HttpConnTaskEx<QueryServiceStatusResponse, QueryServiceStatusRequest> {
    public static final String logTag = "QueryServiceStatusTask";
    public static final String apiPath = "/api/v1/client/queryServiceStatus";

    public QueryServiceStatusTask(Context context, String requestId) {
        super(context, requestId);
    }

    @Override
    public String getCommand() {
        return "/api/v1/client/queryServiceStatus";
    }

    @Override
    public String prepareRequestStr(QueryServiceStatusRequest request) {
        // Rejects a null request, one whose own isParamsValid check fails, or one with an empty
        // service name; each case returns null.
        if ((request == null) || (!request.isParamsValid()) || TextUtils.isEmpty(request.getService())) {
            LogC.warn("QueryServiceStatusTask", " prepareRequestStr, params invalid.", false);
            return null;
        }
        // The device ID and type are written into the request itself before serialising, so the
        // caller's request object is changed.
        request.setDeviceId(PhoneDeviceUtil.getDeviceId(this.mContext));
        request.setDeviceType(PhoneDeviceUtil.getDeviceType(this.mContext));
        BaseHianalyticsUtil.reportLog("QueryServiceStatusTask",
                new StringBuilder().append("prepareRequestStr|").append(request.getParamString())
                        .toString());
        return createRequestStr(request);
    }

    /**
     * Returns a response holding only the given code. The description in the analytics report is
     * whatever a new response holds by default.
     */
    @Override
    public QueryServiceStatusResponse readErrorResponse(int returnCode) {
        QueryServiceStatusResponse response = new QueryServiceStatusResponse();
        response.returnCode = returnCode;
        LogC.info(getTag(),
                new StringBuilder().append("readErrorResponse returnCode = ")
                        .append(response.returnCode).toString(), false);

        BaseHianalyticsUtil
                .reportLog("QueryServiceStatusTask", new StringBuilder().append("readErrorResponse, commander= ")
                        .append(getCommand()).append(", returnCode = ").append(response.returnCode)
                        .append(", returnDesc = ").append(response.returnDesc).toString());

        return response;
    }

    @Override
    public QueryServiceStatusResponse readSuccessResponse(String returnDesc) {
        // A null result from resolveResponseData is returned unchanged, without any logging.
        QueryServiceStatusResponse response =
                resolveResponseData(new QueryServiceStatusResponse(), returnDesc);

        if (response != null) {
            String strToLog = new StringBuilder().append("readSuccessResponse, commander= ")
                    .append(getCommand()).append(", returnCode = ").append(response.returnCode)
                    .append(", returnDesc = ").append(response.returnDesc).append(", status = ")
                    .append(response.getStatus()).toString();
            LogC.log("QueryServiceStatusTask", strToLog);
            // Every parsed reply is logged, but only one with a non-zero return code is also
            // reported to analytics.
            if (response.getReturnCode() != 0) {
                BaseHianalyticsUtil.reportLog("QueryServiceStatusTask", strToLog);
            }

        }
        return response;
    }

    @Override
    public String getTag() {
        return "QueryServiceStatusTask";
    }
}
