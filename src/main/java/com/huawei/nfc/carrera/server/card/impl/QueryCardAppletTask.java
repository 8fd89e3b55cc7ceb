/*
 * Asks the server for the applet, security-domain and CAP identifiers tied to a secure element,
 * using the "nfc.se.get.ssdaid" command. prepareRequestStr requires the transaction ID, merchant
 * ID and CPLC, then builds the header and body and hands them to JSONHelper.prepareRequestStr.
 * reportRequestMessage builds a smaller object that is used only for the info log.
 * readSuccessResponse turns each entry of "applet2SsdAndCapList" into an Applet2SsdAndCapObject.
 * Outside debug builds, the request, success and error paths each write an info log line.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.Applet2SsdAndCapObject;
import com.huawei.nfc.carrera.server.card.request.QueryCardAppletRequest;
import com.huawei.nfc.carrera.server.card.response.QueryCardAppletResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardAppletTask extends HttpConnTask<QueryCardAppletResponse, QueryCardAppletRequest> {
    public static final String TAG = "QueryCardAppletTask";
    public static final String COMMANDER = "nfc.se.get.ssdaid";

    public QueryCardAppletTask(Context context, String serviceUrl) {
        super(context, serviceUrl);
    }

    /**
     * Body holds the header plus "cplc" and "terminal"; null is returned when the header is null
     * or a put throws.
     */
    public final JSONObject createDataStr(JSONObject headObj, QueryCardAppletRequest request) {
        if (headObj == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("header", headObj);
            object.put("cplc", request.getCplc());
            object.put("terminal", request.getTerminal());
            return object;
        } catch (JSONException e) {
            LogC.errorWithThrowableFlag(TAG, "QueryCardAppletTask createDataStr parse json error", e, true);
            return null;
        }
    }

    @Override
    public String prepareRequestStr(QueryCardAppletRequest request) {
        // The request is rejected, with null returned, when it is null or when StringUtil.isEmpty
        // reports its source transaction ID, merchant ID or CPLC as empty; the terminal is not
        // checked.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) || StringUtil.isEmpty(request.getMerchantID(), true) || StringUtil.isEmpty(request.getCplc(), true)) {
            LogC.debug(TAG, "QueryCardAppletTask prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMANDER, request.getIsNeedServiceTokenAuth());
        JSONObject requestObject = createDataStr(headerObject, request);
        // The log copy carries only the transaction ID and terminal, so the CPLC sent in the body
        // does not appear in the log line.
        JSONObject reportRequestMessageJson = reportRequestMessage(request);
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryCardAppletTask prepareRequestStr, commander= " + COMMANDER + " reportRequestMessageJson= " + reportRequestMessageJson);
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), requestObject, this.mContext);
    }

    @Override
    public QueryCardAppletResponse readErrorResponse(int error, String errorDesc) {
        QueryCardAppletResponse response = new QueryCardAppletResponse();
        response.returnCode = error;
        response.setResultDesc(errorDesc);
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryCardAppletTask readErrorResponse, commander= " + COMMANDER + " errorCode= " + error + " errorMessage= " + errorDesc);
        }
        // The analytics report is sent in every build, unlike the info log just above it.
        BaseHianalyticsUtil.reportRequestResponse("QueryCardAppletTask readErrorResponse, commander= " + COMMANDER + " errorCode= " + error + " errorMessage= " + errorDesc);
        return response;
    }

    @Override
    public QueryCardAppletResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject dataObject) {
        // Collects the header's srcTranID for the closing log line; it stays empty when the header
        // is missing or unreadable.
        StringBuilder tempSb = new StringBuilder();
        QueryCardAppletResponse response = new QueryCardAppletResponse();
        response.returnCode = returnCode;
        JSONArray dataJsonArray = null;
        if (dataObject != null) {
            try {
                if (dataObject.has("header")) {
                    JSONObject header = dataObject.getJSONObject("header");
                    if (header != null) {
                        tempSb.append("srcTranId=").append(header.getString("srcTranID"));
                    }
                }
            } catch (JSONException e) {
                LogC.error(TAG, "QueryCardAppletTask readSuccessResponse, JSONException");
            }
        }
        if (returnCode == 0) {
            try {
                // A missing list leaves the response without applets but keeps the zero return
                // code.
                if (!(dataObject == null || !dataObject.has("applet2SsdAndCapList"))) {
                    dataJsonArray = dataObject.getJSONArray("applet2SsdAndCapList");
                }
                if (dataJsonArray != null) {
                    List<Applet2SsdAndCapObject> tempAppletList = new ArrayList<>();
                    int length = dataJsonArray.length();
                    // Example: [{"appletAid":"A1","ssdAid":"S1"},{"capAid":"C2"}] gives two
                    // objects. The first has no CAP AID and the second has only a CAP AID, because
                    // absent keys are skipped and not set.
                    for (int i = 0; i < length; i++) {
                        Applet2SsdAndCapObject tempArpplet = new Applet2SsdAndCapObject();
                        JSONObject tempJsonObject = dataJsonArray.getJSONObject(i);
                        if (tempJsonObject.has("appletAid")) {
                            tempArpplet.setAppletAid(JSONHelper.optString(tempJsonObject, "appletAid"));
                        }
                        if (tempJsonObject.has("ssdAid")) {
                            tempArpplet.setSsdAid(JSONHelper.optString(tempJsonObject, "ssdAid"));
                        }
                        if (tempJsonObject.has("capAid")) {
                            tempArpplet.setCapAid(JSONHelper.optString(tempJsonObject, "capAid"));
                        }
                        // Every array element adds one object, so the list length equals the array
                        // length even for entries with none of the three keys.
                        tempAppletList.add(tempArpplet);
                    }
                    // The list is attached only after every element parsed. If any element is not
                    // an object, the exception skips this line and no list is set.
                    response.setApplet2SsdAndCapList(tempAppletList);
                }
            } catch (JSONException e2) {
                LogC.error(TAG, "QueryCardAppletTask readSuccessResponse, JSONException");
                // On a parse failure the server's zero code is replaced with -99.
                response.returnCode = -99;
            }
        }
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryCardAppletTask readSuccessResponse, commander= " + COMMANDER + " returnCode= " + returnCode + " returnDesc= " + resultDesc + " dataObject: " + tempSb.toString());
        }
        return response;
    }

    /**
     * Returns the log object, or null if a put throws; it is never sent to the server.
     */
    public final JSONObject reportRequestMessage(QueryCardAppletRequest request) {
        JSONObject object = new JSONObject();
        try {
            object.put("srcTransactionID", request.getSrcTransactionID());
            object.put("terminal", request.getTerminal());
            return object;
        } catch (JSONException e) {
            LogC.info(TAG, "QueryCardAppletTask reportRequestMessage parse json error");
            return null;
        }
    }
}
