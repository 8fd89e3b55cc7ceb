/*
 * Builds the "query.support.bonus" request for a card number and reads the bonus support flag and
 * activity code into a QuerySupportBonusResponse. prepareRequestStr combines a JSONHelper header
 * with the body from createDataStr and encodes it through JSONHelper.prepareRequestStr with the
 * merchant ID and RSA key index. Error replies carry the code and message and are also reported to
 * analytics.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QuerySupportBonusRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QuerySupportBonusResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QuerySupportBonusTask extends HttpConnTask<QuerySupportBonusResponse, QuerySupportBonusRequest> {
    public static final String commander = "query.support.bonus";
    public static final String logTag = "QuerySupportBonusTask";

    public QuerySupportBonusTask(Context context, String accessUrl) {
        super(context, accessUrl);
    }

    @Override
    public String prepareRequestStr(QuerySupportBonusRequest request) {
        // A null request returns null after an error log, before any header is built.
        if (request == null) {
            LogC.error(logTag, " prepareRequestStr, invalid param");
            return null;
        }
        JSONObject msgHeaderObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "query.support.bonus", request.getIsNeedServiceTokenAuth());
        JSONObject dataStrObject = createDataStr(msgHeaderObject, request);
        // The log line holds only the command name and no request fields.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, "QuerySupportBonusTask prepareRequestStr, commander= query.support.bonus");
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataStrObject, this.mContext);
    }

    @Override
    public QuerySupportBonusResponse readErrorResponse(int error, String message) {
        QuerySupportBonusResponse response = new QuerySupportBonusResponse();
        response.returnCode = error;
        response.setResultDesc(message);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, "QuerySupportBonusTask readErrorResponse, commander= query.support.bonus errorCode= " + error + " errorMessage= " + message);
        }
        BaseHianalyticsUtil.reportRequestResponse("QuerySupportBonusTask readErrorResponse, commander= query.support.bonus errorCode= " + error + " errorMessage= " + message);
        return response;
    }

    @Override
    public QuerySupportBonusResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        QuerySupportBonusResponse response = new QuerySupportBonusResponse();
        response.returnCode = returnCode;
        // Each of the three keys is optional and read on its own; the "isSupport" value is read as
        // a string and stored through setBonusInfo.
        if (returnCode == 0 && dataObject != null) {
            try {
                if (dataObject.has("isSupport")) {
                    response.setBonusInfo(dataObject.getString("isSupport"));
                }
                if (dataObject.has("activityCode")) {
                    response.setActivityCode(dataObject.getString("activityCode"));
                }
                if (dataObject.has("returnDesc")) {
                    response.setResultDesc(dataObject.getString("returnDesc"));
                    response.getResultDesc();
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(logTag, "QuerySupportBonusTask readResponse exception, JSONException", false);
                // If a later key throws, values already read stay on the response, but the code
                // becomes -99.
                response.returnCode = -99;
            }
        }
        return response;
    }

    /**
     * Unlike the sibling tasks, a missing header returns an empty object rather than null, so a
     * body without "header" is still encoded; only a failed put returns null.
     */
    public final JSONObject createDataStr(JSONObject msgHeaderObject, QuerySupportBonusRequest request) {
        JSONObject dataStrObject = new JSONObject();
        if (msgHeaderObject == null) {
            LogC.error(logTag, "QuerySupportBonusTask createDataStr, invalid param");
            return dataStrObject;
        }
        try {
            dataStrObject.put("header", msgHeaderObject);
            // cardNo is left out when null or empty. The request must be non-null here, which
            // holds when the call comes from prepareRequestStr.
            if (!TextUtils.isEmpty(request.getCardNo())) {
                dataStrObject.put("cardNo", request.getCardNo());
            }
        } catch (JSONException e) {
            LogC.error(logTag, "QuerySupportBonusTask createDataStr, JSONException");
            dataStrObject = null;
        }
        return dataStrObject;
    }
}
