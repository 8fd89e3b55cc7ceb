/*
 * Fetches the physical-card configuration list with the "get.physicalcard.config" command and
 * turns the reply into a GetPhysicalcardConfigResponse. prepareRequestStr nests a header and the
 * request timestamp. readSuccessResponse records the header's source transaction ID and any
 * errorInfo, then hands off to addDataToResponseObj, which fills in the config items and the
 * update time when the code is 0. Both read steps append to the shared logBuilder field, which is
 * printed in one info line at the end. Error replies keep the code and the description and are
 * reported to analytics.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.GetPhysicalcardConfigItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetPhysicalcardConfigRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetPhysicalcardConfigResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPhysicalcardConfigTask extends HttpConnTask<GetPhysicalcardConfigResponse, GetPhysicalcardConfigRequest> {
    public static final String GET_CONFIG_COMMAND = "get.physicalcard.config";
    public static final String TAG = "GetPhysicalcardConfigTask";
    /**
     * Appended to by readSuccessResponse and addDataToResponseObj and never cleared here, so on a
     * reused task instance later log lines also carry text from earlier replies.
     */
    public StringBuilder logBuilder = new StringBuilder();

    public GetPhysicalcardConfigTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Any entry that is null, or that GetPhysicalcardConfigItem cannot parse, becomes null, and
     * the caller drops it.
     */
    public final GetPhysicalcardConfigItem parseConfigJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        try {
            return new GetPhysicalcardConfigItem(obj);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns null when the header is missing or the timestamp cannot be put.
     */
    public final JSONObject getJsonObjectWithhead(JSONObject headerObject, GetPhysicalcardConfigRequest request) {
        if (headerObject == null) {
            LogC.error(TAG, "GetPhysicalcardConfigTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("header", headerObject);
            dataObject.put("timestamp", request.getTimeStamp());
            return dataObject;
        } catch (JSONException e) {
            LogC.error(TAG, "GetPhysicalcardConfigTask createDataStr, JSONException");
            return null;
        }
    }

    public final GetPhysicalcardConfigResponse addDataToResponseObj(int returnCode, String returnDesc, JSONObject dataObject, GetPhysicalcardConfigResponse response) {
        // Only code 0 is parsed; any other code returns the response as given, with no items and
        // no update time.
        if (returnCode == 0) {
            try {
                // Code 0 without a body is treated as a failed parse and rewritten to -99.
                if (dataObject == null) {
                    response.returnCode = -99;
                    return response;
                }
                if (dataObject.has("data")) {
                    // With three entries where the second fails to parse, configItems ends with
                    // two items. If getJSONObject throws partway through the loop, the list keeps
                    // the entries already added and the code becomes -99.
                    JSONArray dataArray = dataObject.getJSONArray("data");
                    if (dataArray != null) {
                        response.configItems = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            GetPhysicalcardConfigItem tempCardItem = parseConfigJson(dataArray.getJSONObject(i));
                            if (tempCardItem != null) {
                                response.configItems.add(tempCardItem);
                                this.logBuilder.append(" tempCardItem=").append(tempCardItem);
                            }
                        }
                    }
                }
                if (dataObject.has("timeStamps")) {
                    // Read from the key "timeStamps", while the request sends "timestamp".
                    response.updateTime = JSONHelper.optLong(dataObject, "timeStamps");
                }
            } catch (JSONException e) {
                LogC.errorWithThrowableFlag(TAG, "readSuccessResponse, JSONException : ", e, true);
                response.returnCode = -99;
            }
        }
        // Logged only when isDebugBuild returns false.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "GetPhysicalcardConfigTask readSuccessResponse, commander= " + GET_CONFIG_COMMAND + " returnCode= " + returnCode + " returnDesc= " + returnDesc + " dataObject: " + this.logBuilder.toString());
        }
        return response;
    }

    @Override
    public String prepareRequestStr(GetPhysicalcardConfigRequest request) {
        if (request == null) {
            LogC.error(TAG, "ServerAccessBuyProductTask prepareRequestStr, invalid param");
            return null;
        }
        // A null header from JSONHelper makes getJsonObjectWithhead return null, which is still
        // passed on for wrapping.
        JSONObject dataObject = getJsonObjectWithhead(JSONHelper.createHeaderObject(request.getSrcTransactionID(), GET_CONFIG_COMMAND, request.getIsNeedServiceTokenAuth()), request);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override
    public GetPhysicalcardConfigResponse readErrorResponse(int returnCode, String returnDesc) {
        GetPhysicalcardConfigResponse response = new GetPhysicalcardConfigResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        String errorStatus = GET_CONFIG_COMMAND;
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(TAG, "GetPhysicalcardConfigTask readErrorResponse, commander= " + errorStatus + " errorCode= " + returnCode);
        }
        BaseHianalyticsUtil.reportRequestResponse(TAG + " readErrorResponse, commander= " + errorStatus + " errorCode= " + returnCode + " errorMessage= " + returnDesc);
        return response;
    }

    @Override
    public GetPhysicalcardConfigResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataJson) {
        GetPhysicalcardConfigResponse response = new GetPhysicalcardConfigResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        if (dataJson != null) {
            try {
                if (dataJson.has("header")) {
                    JSONObject headerObject = dataJson.getJSONObject("header");
                    if (headerObject != null) {
                        String srcTranId = headerObject.getString("srcTranID");
                        this.logBuilder.append("srcTranId=").append(srcTranId);
                    }
                }
            } catch (JSONException e) {
                // A header problem is only logged and leaves the return code unchanged, unlike an
                // errorInfo problem below.
                LogC.error(TAG, "IssuerInfoQueryTask readSuccessResponse, JSONException");
            }
        }
        if (dataJson != null && dataJson.has("errorInfo")) {
            ErrorInfo errorInfo;
            try {
                errorInfo = ErrorInfo.fromJson(dataJson.getJSONObject("errorInfo"));
            } catch (JSONException e) {
                LogC.error(TAG, "GetPhysicalcardConfigTask readSuccessResponse, JSONException");
                // A bad errorInfo sets the code to -99 and stores a null errorInfo.
                response.returnCode = -99;
                errorInfo = null;
            }
            response.setErrorInfo(errorInfo);
            this.logBuilder.append(" setErrorInfo=").append(errorInfo);
        }
        // The original returnCode parameter is passed on, so the data is still parsed for code 0
        // even if the errorInfo step set -99.
        return addDataToResponseObj(returnCode, returnDesc, dataJson, response);
    }
}
