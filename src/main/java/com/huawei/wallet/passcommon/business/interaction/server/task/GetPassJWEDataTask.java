/*
 * Reads pass JWE data from a server reply and reports request results to analytics. The request
 * body is always empty, and success bodies are checked for a data field. onReportEvent builds a
 * report string that falls back to a label made from the transaction id when no url is given.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetPassJWEResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get pass JWE data
 */

public class GetPassJWEDataTask extends HttpConnTask<GetPassJWEResponse, Object> {
    public static final String TAG = "GetPassJWEDataTask";
    public static final String CACHE_PATH = "/api/v1/client/cache";
    /**
     * Set to "url:" plus the transaction id, for example "url:T1", and used by onReportEvent when
     * its url argument is empty.
     */
    public String url;

    public GetPassJWEDataTask(Context context, String transactionID, int localErrorStatus) {
        super(context, transactionID, localErrorStatus, null, null);
        url = "url:" + transactionID;
    }

    @Override
    public String prepareRequestStr(Object requestData) {
        return "";
    }

    @Override
    public GetPassJWEResponse readErrorResponse(int errorCode) {
        GetPassJWEResponse getPassJWEResponse = new GetPassJWEResponse();
        getPassJWEResponse.setReturnCode(errorCode);
        // -3 becomes 1 and -1 and -2 are unchanged; other codes stay as given and are logged.
        if (-1 == errorCode) {
            getPassJWEResponse.setReturnCode(-1);
        } else if (-3 == errorCode) {
            getPassJWEResponse.setReturnCode(1);
        } else if (-2 == errorCode) {
            getPassJWEResponse.setReturnCode(-2);
        } else {
            LogC.info(TAG, "readErrorResponse" + errorCode, false);
        }
        return getPassJWEResponse;
    }

    @Override
    public GetPassJWEResponse readSuccessResponse(String responseStr) {
        GetPassJWEResponse getPassJWEResponse = new GetPassJWEResponse();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseStr);
            // Gives return code 0 with the data string when data exists, 3 when the body parses
            // but has no data key, and -99 when the body is not valid JSON.
            if (jsonObject.has("data")) {
                getPassJWEResponse.setReturnCode(0);
                getPassJWEResponse.setJweData(jsonObject.getString("data"));
            } else {
                // has no query data
                getPassJWEResponse.setReturnCode(3);
            }
        } catch (JSONException e) {
            getPassJWEResponse.setReturnCode(-99);
            LogC.warn(TAG, "JSONException error", false);
        }
        return getPassJWEResponse;
    }

    @Override
    public void onReportEvent(String resultCode, String errorCode, String url, String actionName, String transactionID,
        String requestID) {
        // The url parameter shadows the field, so this.url is needed for the fallback. With url
        // empty, a task built with transaction id T1 and T1 passed again, the report starts
        // "commander:url:T1; srcTranID:T1;".
        url = TextUtils.isEmpty(url) ? this.url : url;
        String reportStr = "commander:" + url + "; srcTranID:" + transactionID + ";  ; result:" + resultCode
            + "; returnCode:" + errorCode + "; ";
        LogC.info(TAG, getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + actionName + ", Report data: "
            + reportStr, false);
        BaseHianalyticsUtil.reportEventDesc(actionName, reportStr);
    }
}
