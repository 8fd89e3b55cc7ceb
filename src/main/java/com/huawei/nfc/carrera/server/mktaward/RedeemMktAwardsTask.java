/*
 * Builds the request body for the call that redeems a marketing award and turns the server's
 * answer into a RedeemMktAwardsResponse, within the HttpConnTask flow. prepareRequestStr turns a
 * RedeemMktAwardsRequest into the JSON body. The reply then goes to readSuccessResponse or
 * readErrorResponse, and each builds a response object. The body pairs a header, built by
 * JSONHelper from the request's transaction ID, the redeem path and its token-auth flag, with the
 * request's own fields. buildReportJson produces a separate summary of the same request.
 */
package com.huawei.nfc.carrera.server.mktaward;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemMktAwardsTask extends HttpConnTask<RedeemMktAwardsResponse, RedeemMktAwardsRequest> {
    public static final String logTag = "RedeemMktAwardsTask";
    /**
     * Path placed in the request header; the log texts below spell it out literally, so changing
     * it here does not change them.
     */
    public static final String redeemPath = "/api/v1/client/redeemMktAwards";

    public RedeemMktAwardsTask(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    /**
     * Returns null when no header was built or a put throws, and prepareRequestStr then sends an
     * empty body. The request's activity flag goes out under the key "coinFlag" and its award id
     * under "awardItemId". prepareRequestStr rejects a null request before calling this.
     */
    public final JSONObject createDataJson(JSONObject headerJson, RedeemMktAwardsRequest request) {
        if (headerJson == null) {
            return null;
        }
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject();
            dataJson.put("header", headerJson);
            dataJson.put("language", request.getLanguage());
            dataJson.put("country", request.getCountry());
            dataJson.put("attrs", request.getAttr());
            dataJson.put("activityCode", request.getActivityCode());
            dataJson.put("coinFlag", request.isActivityFlag());
            dataJson.put("awardItemId", request.getAwardId());
        } catch (JSONException e) {
            LogC.error(logTag, "createDataStr parse json error, JSONException", true);
            dataJson = null;
        }
        return dataJson;
    }

    @Override
    public String prepareRequestStr(RedeemMktAwardsRequest request) {
        // A null request, or an empty activity code or award id, yields an empty string instead of
        // a body.
        if (request == null || StringUtil.isEmpty(request.getActivityCode(), true)
                || StringUtil.isEmpty(request.getAwardId(), true)) {
            LogC.e(logTag, "prepareRequestStr, invalid param");
            return "";
        }
        JSONObject headerJson = JSONHelper.createHeaderJson(request.getSrcTransactionID(), redeemPath,
                request.getIsNeedServiceTokenAuth());
        JSONObject dataJson = createDataJson(headerJson, request);
        if (dataJson != null) {
            LogC.debug(logTag, "dataJson " + dataJson);
        } else {
            LogC.debug(logTag, "dataJson is null");
        }
        // The info line is written only outside debug builds; debug builds already get the full
        // body from the debug line above.
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, "RedeemMktAwardsRequest prepareRequestStr, commander= /api/v1/client/redeemMktAwards");
        }
        if (dataJson == null) {
            return "";
        }
        return dataJson.toString();
    }

    @Override
    public RedeemMktAwardsResponse readErrorResponse(int errorCode, String errorMessage) {
        LogC.debug(logTag, "readErrorResponse errorCode is " + errorCode + " errorMessage is " + errorMessage);
        RedeemMktAwardsResponse response = new RedeemMktAwardsResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, "RedeemMktAwardsTask readErrorResponse, commander= /api/v1/client/redeemMktAwards errorCode= "
                    + errorCode + " errorMessage= " + errorMessage);
        }
        BaseHianalyticsUtil.reportRequestResponse("RedeemMktAwardsTask readErrorResponse, commander= /api/v1/client/redeemMktAwards errorCode= "
                + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public RedeemMktAwardsResponse readSuccessResponse(int errorCode, String errorMessage, JSONObject jsonObject) {
        RedeemMktAwardsResponse response = new RedeemMktAwardsResponse();
        response.returnCode = errorCode;
        // Fields are copied only when the return code is 0; for any other code the response
        // carries just the code. Mapping: sceneCode goes to serial number, sceneDesc to award
        // name, redemption to detail URL, and awardsCount to coupon code. A JSONException from one
        // getter stops the copying and leaves the later fields unset.
        if (errorCode == 0) {
            try {
                // returnDesc is optional, so the result description stays unset when the reply
                // lacks it.
                if (jsonObject.has("returnDesc")) {
                    response.setResultDesc(JSONHelper.getStringValue(jsonObject, "returnDesc"));
                }
                response.setSerialNumber(JSONHelper.getStringValue(jsonObject, "sceneCode"));
                response.setAwardName(JSONHelper.getStringValue(jsonObject, "sceneDesc"));
                response.setAwardDetailUrl(JSONHelper.getStringValue(jsonObject, "redemption"));
                response.setCouponCode(JSONHelper.getStringValue(jsonObject, "awardsCount"));
            } catch (JSONException e) {
                LogC.error(logTag, "readSuccessResponse, JSONException", false);
            }
        }
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, "RedeemMktAwardsTask readSuccessResponse, commander= /api/v1/client/redeemMktAwards returnCode= "
                    + errorCode + " returnDesc= " + errorMessage);
        }
        return response;
    }

    /**
     * Unlike createDataJson, it carries the transaction ID instead of a header and omits the
     * country. Returns null if a put throws.
     */
    public final JSONObject buildReportJson(RedeemMktAwardsRequest request) {
        JSONObject reportJson = null;
        try {
            reportJson = new JSONObject();
            reportJson.put("srcTransactionID", request.getSrcTransactionID());
            reportJson.put("language", request.getLanguage());
            reportJson.put("attrs", request.getAttr());
            reportJson.put("activityCode", request.getActivityCode());
            reportJson.put("coinFlag", request.isActivityFlag());
            reportJson.put("awardItemId", request.getAwardId());
        } catch (JSONException e) {
            LogC.e(logTag, "RedeemMktAwardsTask reportRequestMessage, JSONException");
            reportJson = null;
        }
        return reportJson;
    }
}
