/*
 * Fetches personalized data for a pass. A request with a service type, transaction ID and token
 * builds its own JSON body around a header with an empty command name, and that body is sent as a
 * string. readSuccessResponse parses the raw reply, stores its returnCode, and calls
 * parseResponseData only when that code is 0. parseResponseData copies returnDesc, header,
 * personalizedData and appendInfo. Transport errors yield a response carrying just the code, and
 * event reporting does nothing.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.server.request.QueryPersonalizedDataRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.QueryPersonalizedDateResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPersonalizedDataTask extends HttpConnTask<QueryPersonalizedDateResponse, QueryPersonalizedDataRequest> {
    public static final String TAG = QueryPersonalizedDataTask.class.getSimpleName();

    public QueryPersonalizedDataTask(Context context, String url) {
        super(context, url);
    }

    /**
     * The setters run without null checks. A JSONException from any lookup skips all four setters,
     * because they run only after every lookup succeeds.
     */
    public final void parseResponseData(JSONObject data, QueryPersonalizedDateResponse response) {
        try {
            String returnDesc = JSONHelper.optString(data, "returnDesc");
            // The header is read back as a string, not as a nested object.
            String header = JSONHelper.optString(data, "header");
            String personalizedData = JSONHelper.optString(data, "personalizedData");
            String appendInfo = JSONHelper.optString(data, "appendInfo");
            response.setReturnDesc(returnDesc);
            response.setHeader(header);
            response.setPersonalizedData(personalizedData);
            response.setAppendInfo(appendInfo);
        } catch (JSONException e) {
            LogC.e(TAG, "parse token failed");
        }
    }

    @Override
    public String prepareRequestStr(QueryPersonalizedDataRequest req) {
        String result = null;
        // A null request, or an empty service type, transaction ID or token, returns null with a
        // log line.
        if (req == null || StringUtil.isEmpty(req.getServiceType(), true) || StringUtil.isEmpty(req.getTransId(), true) || StringUtil.isEmpty(req.getToken(), true)) {
            LogC.e(TAG, "QueryPersonalizedDataTask prepareRequestStr, invalid param");
        } else {
            result = req.createDataStr(JSONHelper.createHeaderObject(req.getSrcTransactionID(), "", req.getIsNeedServiceTokenAuth())).toString();
        }
        return result;
    }

    @Override
    public QueryPersonalizedDateResponse readErrorResponse(int errorCode) {
        QueryPersonalizedDateResponse result = new QueryPersonalizedDateResponse();
        result.setReturnCode(errorCode);
        return result;
    }

    @Override
    public QueryPersonalizedDateResponse readSuccessResponse(String jsonResult) {
        QueryPersonalizedDateResponse response = new QueryPersonalizedDateResponse();
        try {
            // Malformed JSON throws before returnCode is stored, so the response keeps its default
            // code.
            JSONObject data = new JSONObject(jsonResult);
            int returnCode = JSONHelper.optInt(data, "returnCode");
            response.setReturnCode(returnCode);
            if (returnCode == 0) {
                parseResponseData(data, response);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "parse returnCode failed");
        }
        return response;
    }

    /**
     * Empty override, so this task reports no events.
     */
    @Override
    public void onReportEvent(String action, String actionType, String cardType, String id, String resultCode, String message) {
    }
}
