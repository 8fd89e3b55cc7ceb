/*
 * Builds the activeness report for the printProjectLog path and reads the reply within the
 * BasePassCardTask request cycle. prepareRequestStr checks the request, asks JSONHelper for a
 * header built from the transaction ID, path and token-auth flag, and passes it to createDataStr,
 * which wraps header, project IDs and busiData into one JSON body. Replies arrive either through
 * readSuccessResponse, which hands the raw string to resolveResponse, or through
 * readErrorResponse, which records only the return code. makeResponseData adds nothing beyond a
 * log line.
 */
package com.huawei.wallet.activeness;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BasePassCardTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivenessTask extends BasePassCardTask<CardServerBaseResponse, ReportActivenessRequest> {
    public static final String LOG_TAG = "ReportActivenessTask";
    /**
     * Relative API path written into the request header by prepareRequestStr.
     */
    public static final String PRINT_PROJECT_LOG_PATH = "api/v1/client/printProjectLog";

    @Override
    public String getTag() {
        return "ReportActivenessTask";
    }

    public ReportActivenessTask(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public void makeResponseData(CardServerBaseResponse rsp, JSONObject jsonObject) {
        LogC.info("ReportActivenessTask", "makeResponseData", false);
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int errorCode) {
        LogC.info("ReportActivenessTask", "readErrorResponse, returnCode = " + errorCode, false);
        // The error response holds only the return code; no body is parsed on this path.
        CardServerBaseResponse rsp = new CardServerBaseResponse();
        rsp.setReturnCode(errorCode);
        return rsp;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(String str) {
        LogC.info(LOG_TAG, "readSuccessResponse", false);
        LogC.logContent(LOG_TAG, "readSuccessResponse, responseStr = " + str);
        CardServerBaseResponse rsp = new CardServerBaseResponse();
        resolveResponse(rsp, str);
        return rsp;
    }

    @Override
    public String prepareRequestStr(ReportActivenessRequest request) {
        // A null request or a blank busiData stops here with an empty request string, before any
        // header is built.
        if (request == null || StringUtil.isEmpty(request.getBusiData(), true)) {
            LogC.error("ReportActivenessTask", "prepareRequestStr, request is invalid.", false);
            return "";
        }
        JSONObject dataObject = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), PRINT_PROJECT_LOG_PATH, request.getIsNeedServiceTokenAuth()), request);
        // createDataStr returns null only when the header object is null, so this branch covers a
        // failed header build.
        if (dataObject == null) {
            LogC.error("ReportActivenessTask", "prepareRequestStr, dataObject is null.", false);
            return "";
        }
        String dataObjectString = dataObject.toString();
        LogC.logContent(LOG_TAG, "prepareRequestStr dataObjectString = " + dataObjectString);
        return dataObjectString;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    public final JSONObject createDataStr(JSONObject headerObject, ReportActivenessRequest request) {
        if (headerObject == null) {
            LogC.error("ReportActivenessTask", "createDataStr, headerObject is null.", false);
            return null;
        }
        // On JSONException the error is logged and the partly filled object is still returned, so
        // the body may lack keys put after the failing one.
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            // JSONArray is built from the list's elements; with the default list this yields
            // ["activeness"].
            dataObject.put("projectIds", new JSONArray(request.getProjectIds()));
            dataObject.put("busiData", request.getBusiData());
        } catch (JSONException e) {
            LogC.error("ReportActivenessTask", "createDataStr, parse json error.", false);
        }
        return dataObject;
    }
}
