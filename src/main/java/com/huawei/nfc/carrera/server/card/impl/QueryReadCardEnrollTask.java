/*
 * Queries the server for read-card enrollment records of one card number. prepareRequestStr checks
 * the request and wraps a header and the card number into a JSON body through buildRequestJson. It
 * then hands that body to JSONHelper.buildRequestStr. The two read methods turn a server reply
 * into a QueryReadCardEnrollResponse: error codes are remapped, and a reply with return code 0 is
 * parsed into a list of ReadCardEnrollBean entries.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.QueryReadCardEnrollRequest;
import com.huawei.nfc.carrera.server.card.response.QueryReadCardEnrollResponse;
import com.huawei.nfc.carrera.server.card.response.ReadCardEnrollBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryReadCardEnrollTask
        extends HttpConnTask<QueryReadCardEnrollResponse, QueryReadCardEnrollRequest> {
    public static final String logTag = "QueryReadCardEnrollTask";
    /**
     * Command name written into the request header; the success log also quotes it literally.
     */
    public static final String commandName = "readcard.enrollment.query";

    public QueryReadCardEnrollTask(Context context, String scene) {
        super(context, scene);
    }

    /**
     * Returns a body of the form {header, cardNo}, or null when the header is null or a JSON put
     * fails. It reads request without a null check, so callers must pass a non-null request, as
     * prepareRequestStr does.
     */
    public final JSONObject buildRequestJson(JSONObject json, QueryReadCardEnrollRequest request) {
        JSONObject object = null;
        if (json == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("header", json);
            data.put("cardNo", request.getCardNo());
            object = data;
        } catch (JSONException e) {
            LogC.exception("QueryReadCardEnrollTask", "createDataStr parse json error:", e, true);
        }
        return object;
    }

    @Override
    public String prepareRequestStr(QueryReadCardEnrollRequest request) {
        // A null request or an empty card number yields null instead of a request string.
        if (request == null || StringUtil.isEmpty(request.getCardNo(), true)) {
            LogC.error("QueryReadCardEnrollTask", "prepareRequestStr, invalid param");
            return null;
        }

        // The header carries the transaction ID, the command name and whether service-token auth
        // is needed. A null header makes buildRequestJson return null, which is passed on as the
        // data object.
        JSONObject headObject = JSONHelper
                .createHeader(request.getSrcTransactionID(), commandName, request.getIsNeedServiceTokenAuth());
        JSONObject dataObject = buildRequestJson(headObject, request);
        return JSONHelper
                .buildRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    /**
     * Only -3 is changed, to 1; -1, -2 and any other code are kept as given, so -3 becomes 1 while
     * 5 stays 5. The description is not stored on the response.
     */
    @Override
    public QueryReadCardEnrollResponse readErrorResponse(int returnCode, String returnDesc) {
        QueryReadCardEnrollResponse response = new QueryReadCardEnrollResponse();
        response.returnCode = returnCode;
        if (-1 == returnCode) {
            response.returnCode = -1;
        } else if (-3 == returnCode) {
            response.returnCode = 1;
        } else if (-2 == returnCode) {
            response.returnCode = -2;
        }
        LogC.info("QueryReadCardEnrollTask",
                new StringBuilder().append("query readCardEnroll record, returnCode = ")
                        .append(response.returnCode).toString(), false);
        return response;
    }

    @Override
    public QueryReadCardEnrollResponse readSuccessResponse(int returnCode, String returnDesc,
            JSONObject jsonObject) {
        LogC.debug("QueryReadCardEnrollTask",
                new StringBuilder().append("readSuccessResponse response str : ").append(returnDesc)
                        .toString(), true);

        QueryReadCardEnrollResponse response = new QueryReadCardEnrollResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        // Collects only the header's srcTranID for the closing log line; it has no effect on the
        // response.
        StringBuilder dataObject = new StringBuilder();
        try {
            if (jsonObject != null && jsonObject.has("header")) {
                JSONObject headObject = jsonObject.getJSONObject("header");
                if (headObject != null) {
                    // getString throws when srcTranID is missing; the catch below logs that and
                    // leaves the log text empty without touching the response.
                    String srctranid = headObject.getString("srcTranID");
                    dataObject.append("srcTranId=").append(srctranid);
                }
            }

        } catch (JSONException e) {
            LogC.error("QueryReadCardEnrollTask", "readSuccessResponse, JSONException");
        }
        // Records are parsed only for return code 0; other codes return just the code and the
        // description.
        if (returnCode == 0) {
            if (jsonObject == null) {
                return response;
            }
            try {
                // With no readRecords key, the record list is never set on the response.
                if (jsonObject.has("readRecords")) {
                    JSONObject obj;
                    JSONArray jsonArr = jsonObject.getJSONArray("readRecords");
                    ArrayList<ReadCardEnrollBean> enrollBeanList = new ArrayList<>();
                    // Each array element becomes one bean, with appId, oriAppId, issuerId,
                    // createTime and bindAppPkg read through JSONHelper.getStringValue.
                    for (int i = 0; i < jsonArr.length(); i++) {
                        obj = jsonArr.getJSONObject(i);
                        ReadCardEnrollBean readCardEnrollBean = new ReadCardEnrollBean();
                        readCardEnrollBean.setAppId(JSONHelper.getStringValue(obj, "appId"));
                        readCardEnrollBean.setOriAppId(JSONHelper.getStringValue(obj, "oriAppId"));
                        readCardEnrollBean.setIssuerId(JSONHelper.getStringValue(obj, "issuerId"));
                        readCardEnrollBean.setCreateTime(JSONHelper.getStringValue(obj, "createTime"));
                        readCardEnrollBean.setBindAppPkg(JSONHelper.getStringValue(obj, "bindAppPkg"));
                        enrollBeanList.add(readCardEnrollBean);
                    }
                    response.setReadRecords(enrollBeanList);
                }
            } catch (JSONException e) {
                LogC.exception("QueryReadCardEnrollTask", "readSuccessResponse, JSONException : ", e,
                        true);
                // A malformed element abandons the whole list, which is then not set, and marks
                // the response with -99.
                response.returnCode = -99;
            }
        }
        // Written only outside debug builds, this line shows the returnCode argument, so a -99 set
        // above does not appear.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.log("QueryReadCardEnrollTask", new StringBuilder()
                    .append("readSuccessResponse, commander= readcard.enrollment.query returnCode= ")
                    .append(returnCode).append(" returnDesc= ").append(returnDesc)
                    .append(" dataObject: ").append(dataObject.toString()).toString());
        }
        return response;
    }
}
