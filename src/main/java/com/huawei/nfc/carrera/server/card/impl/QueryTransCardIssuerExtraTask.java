/*
 * Queries extra attributes of transit-card issuers. prepareRequestStr builds a header with the
 * command name, buildRequestJson adds a query flag and an optional list of issuer IDs, and
 * JSONHelper.buildRequestStr produces the request text. readErrorResponse remaps error codes. A
 * reply with return code 0 is parsed into an issuer count and a list of IssuerExtra entries, each
 * holding an attribute code and value for one issuer ID.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTransCardIssuerExtraTask
        extends HttpConnTask<QueryTransCardIssuerExtraResponse, QueryTransCardIssuerExtraRequest> {
    public static final String logTag = QueryTransCardIssuerExtraTask.class.getSimpleName();
    public static final String commandName = "get.trans.issuer.attr";

    public QueryTransCardIssuerExtraTask(Context context, String scene) {
        super(context, scene);
    }

    /**
     * Returns a body with header and queryFlag, or null when the header is null or a JSON put
     * fails. The request itself must not be null.
     */
    public final JSONObject buildRequestJson(JSONObject json, QueryTransCardIssuerExtraRequest request) {
        JSONObject object = null;
        if (json == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("header", json);
            data.put("queryFlag", request.getQueryFlag());
            List<QueryTransCardIssuerExtraRequest.IssuerId> idList = request.getIssuerIdList();
            // The issueridList key is omitted when the list is null or empty; for IDs A and B it
            // becomes [{"issuerid":"A"},{"issuerid":"B"}].
            if ((idList != null) && (!idList.isEmpty())) {
                JSONArray jArray = new JSONArray();
                for (int i = 0; i < idList.size(); i++) {
                    JSONObject object2 = new JSONObject();
                    object2.put("issuerid", idList.get(i).getIssuerId());
                    jArray.put(object2);
                }
                data.put("issueridList", jArray);
            }
            object = data;
        } catch (JSONException e) {
            LogC.exception(logTag, " QueryAidlApiRuleTask createDataStr parse json error:", e, true);
        }

        return object;
    }

    @Override
    public String prepareRequestStr(QueryTransCardIssuerExtraRequest request) {
        // Only a null request is rejected; queryFlag and the ID list are sent as they are.
        if (request == null) {
            LogC.debug(logTag, "QueryTransCardIssuerExtraRequest prepareRequestStr params invalid", false);
            return null;
        }

        JSONObject headObject = JSONHelper
                .createHeader(request.getSrcTransactionID(), commandName, request.getIsNeedServiceTokenAuth());
        JSONObject dataObject = buildRequestJson(headObject, request);
        return JSONHelper
                .buildRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    /**
     * As in the read-card enrollment task, only -3 is remapped, to 1, so -3 becomes 1 while -1, -2
     * or 7 pass through. The description is not stored on the response.
     */
    @Override
    public QueryTransCardIssuerExtraResponse readErrorResponse(int returnCode, String returnDesc) {
        QueryTransCardIssuerExtraResponse response = new QueryTransCardIssuerExtraResponse();
        response.returnCode = returnCode;
        if (-1 == returnCode) {
            response.returnCode = -1;
        } else if (-3 == returnCode) {
            response.returnCode = 1;
        } else if (-2 == returnCode) {
            response.returnCode = -2;
        }
        LogC.info(logTag, new StringBuilder().append("query aidl rule info, returnCode = ")
                .append(response.returnCode).toString(), false);
        return response;
    }

    @Override
    public QueryTransCardIssuerExtraResponse readSuccessResponse(int returnCode, String returnDesc,
            JSONObject jsonObject) {
        LogC.debug(logTag, new StringBuilder()
                .append("QueryTransCardIssuerExtraTask readSuccessResponse response str : ")
                .append(returnDesc).toString(), true);
        QueryTransCardIssuerExtraResponse response = new QueryTransCardIssuerExtraResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        // Holds the header's srcTranID only for the closing log line. A missing srcTranID throws,
        // is logged below and leaves this empty.
        StringBuilder dataObject = new StringBuilder();
        try {
            if ((jsonObject != null) && (jsonObject.has("header"))) {
                JSONObject headObject = jsonObject.getJSONObject("header");
                if (headObject != null) {
                    String srctranid = headObject.getString("srcTranID");
                    dataObject.append("srcTranId=").append(srctranid);
                }
            }
        } catch (JSONException e) {
            LogC.error(logTag, "QueryTransCardIssuerExtraTask readSuccessResponse, JSONException");
        }

        // Non-zero return codes skip all parsing, so the count and the list stay unset.
        if (returnCode == 0) {
            if (jsonObject == null) {
                return response;
            }
            try {
                // The count is read before the list, so it stays set even when parsing the list
                // fails afterwards.
                response.setIssuerIdCount(JSONHelper.getIntValue(jsonObject, "issueridCount"));
                // Without an issueridList key, only the count is filled.
                if (jsonObject.has("issueridList")) {
                    JSONArray jsonArr = jsonObject.getJSONArray("issueridList");
                    ArrayList<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList = new ArrayList<>();
                    // Each element maps attrCode, attrValue and issuerid onto one IssuerExtra.
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject obj = jsonArr.getJSONObject(i);
                        QueryTransCardIssuerExtraResponse.IssuerExtra item = new QueryTransCardIssuerExtraResponse.IssuerExtra();
                        item.setAttrCode(JSONHelper.getStringValue(obj, "attrCode"));
                        item.setAttrValue(JSONHelper.getStringValue(obj, "attrValue"));
                        item.setIssuerId(JSONHelper.getStringValue(obj, "issuerid"));
                        extraList.add(item);
                    }
                    response.setIssuerExtraList(extraList);
                }
            } catch (JSONException e) {
                LogC.exception(logTag, "readSuccessResponse, JSONException : ", e, true);
                // Any malformed element discards the list and marks the response with -99, while
                // the count read earlier is kept.
                response.returnCode = -99;
            }
        }
        // Written only outside debug builds, this line logs the returnCode argument, so a -99 set
        // above is not shown.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.log(logTag, new StringBuilder().append("QueryTransCardIssuerExtraTask readSuccessResponse, commander= ")
                    .append(commandName).append(" returnCode= ").append(returnCode).append(" returnDesc= ")
                    .append(returnDesc).append(" dataObject: ").append(dataObject.toString()).toString());
        }
        return response;
    }
}
