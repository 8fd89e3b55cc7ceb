/*
 * Builds the request string for the "query.jd.coupon" server command and turns the server's reply
 * into a QueryJdCouponResponse. prepareRequestStr checks the request and creates a header through
 * JSONHelper. It fills the body with buildRequestJson and hands it to JSONHelper.createRequestStr
 * together with the merchant ID and RSA key index. The HttpConnTask base then calls
 * readSuccessResponse or readErrorResponse. Both copy the result code and description into a new
 * response, and JSON failures in the success path set returnCode to -99 instead of throwing.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryJdCouponRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryJdCouponResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryJdCouponTask extends HttpConnTask<QueryJdCouponResponse, QueryJdCouponRequest> {
    public static final String COMMAND_NAME = "query.jd.coupon";
    public static final String TAG = "QueryJdCouponTask";

    public QueryJdCouponTask(Context p_context, String p_CommandId) {
        super(p_context, p_CommandId);
    }

    /**
     * Builds a response that carries only the code and description. The local info log is written
     * only when isDebugBuild() is false, while the BaseHianalyticsUtil report is sent in every
     * case.
     */
    @Override
    public QueryJdCouponResponse readErrorResponse(int p_IResultCode, String resultDesc) {
        QueryJdCouponResponse response = new QueryJdCouponResponse();
        response.returnCode = p_IResultCode;
        response.setResultDesc(resultDesc);
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryJdCouponTask readErrorResponse, commander= query.jd.coupon errorCode= " + p_IResultCode + " errorMessage= " + resultDesc);
        }
        BaseHianalyticsUtil.reportLog("QueryJdCouponTask readErrorResponse, commander= query.jd.coupon errorCode= " + p_IResultCode + " errorMessage= " + resultDesc);
        return response;
    }

    @Override
    public QueryJdCouponResponse readSuccessResponse(int p_IResultCode, String resultDesc, JSONObject p_jsonData) {
        QueryJdCouponResponse response = new QueryJdCouponResponse();
        response.returnCode = p_IResultCode;
        response.setResultDesc(resultDesc);
        // setErrorInfo runs before any field is read, so error details from the body are attached
        // even when the result code is non-zero.
        setErrorInfo(p_jsonData, response);
        StringBuilder result = new StringBuilder();
        // The header's srcTranID is read whenever a body exists, whatever the result code. A
        // header without srcTranID makes getString throw, which sets returnCode to -99 while the
        // later steps still run.
        if (p_jsonData != null) {
            try {
                if (p_jsonData.has("header")) {
                    JSONObject headerJson = p_jsonData.getJSONObject("header");
                    if (headerJson != null) {
                        String srcTranId = headerJson.getString("srcTranID");
                        response.setSrcTranID(srcTranId);
                        result.append("srcTranId=").append(srcTranId);
                    }
                }
            } catch (JSONException e) {
                LogC.error(TAG, "QueryJdCouponTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        // Only a zero result code reads the payload fields. For example, code 0 with a body
        // holding prizeAmount fills the three coupon fields; a body without prizeAmount leaves
        // them unset and stores only the transaction ID.
        if (p_IResultCode == 0) {
            try {
                response.setTransactionId(JSONHelper.getStringValue(p_jsonData, "transactionid"));
                result.append(" transactionid=").append(JSONHelper.getStringValue(p_jsonData, "transactionid"));
                if (p_jsonData != null && p_jsonData.has("prizeAmount")) {
                    // The mapping is prizeAmount to couponId, prizeName to couponCode and prizeUrl
                    // to couponName. optString does not throw when prizeName or prizeUrl is
                    // missing.
                    response.setCouponId(p_jsonData.optString("prizeAmount"));
                    response.setCouponCode(p_jsonData.optString("prizeName"));
                    response.setCouponName(p_jsonData.optString("prizeUrl"));
                }
            } catch (JSONException e2) {
                LogC.error(TAG, "QueryJdCouponTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        // Logs the code that was passed in, not the -99 that a parse failure may have set.
        if (!isDebugBuild()) {
            LogC.info(TAG, "QueryJdCouponTask readSuccessResponse, commander= query.jd.coupon returnCode= " + p_IResultCode + " returnDesc= " + resultDesc + " dataObject: " + result.toString());
        }
        return response;
    }

    /**
     * Builds a JSON holding only the source transaction ID, used solely for the debug log in
     * prepareRequestStr. If put fails it returns null, and the log then prints null.
     */
    public final JSONObject buildReportJson(QueryJdCouponRequest request) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("srcTransactionID", request.getSrcTransactionID());
            return jsonObject;
        } catch (JSONException e) {
            LogC.error(TAG, "QueryJdCouponTask reportRequestMessage JSONException");
            return null;
        }
    }

    /**
     * Returns null when the header is missing. cardNo, issuerId and aid are each added only when
     * StringUtil.isEmpty(..., true) is false, and the header is present in every non-null result.
     */
    public final JSONObject buildRequestJson(JSONObject p_header, QueryJdCouponRequest request) {
        if (p_header == null) {
            LogC.error(TAG, "QueryJdCouponTask createDataStr, invalid param");
            return null;
        }
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject();
            requestJson.put("header", p_header);
            if (!StringUtil.isEmpty(request.getCardNo(), true)) {
                requestJson.put("cardNo", request.getCardNo());
            }
            if (!StringUtil.isEmpty(request.getIssuerId(), true)) {
                requestJson.put("issuerId", request.getIssuerId());
            }
            if (!StringUtil.isEmpty(request.getAid(), true)) {
                requestJson.put("aid", request.getAid());
                return requestJson;
            }
        } catch (JSONException e) {
            LogC.error(TAG, "QueryJdCouponTask createDataStr, JSONException");
            return null;
        }
        return requestJson;
    }

    @Override
    public String prepareRequestStr(QueryJdCouponRequest p_request) {
        // A missing request or an empty card number stops the task with a null request string
        // before any header is created.
        if (p_request == null || StringUtil.isEmpty(p_request.getCardNo(), true)) {
            LogC.info(TAG, "QueryJdCouponTask param error");
            return null;
        }
        // The header carries the source transaction ID, this command name and the service-token
        // flag.
        JSONObject requestJson = buildRequestJson(JSONHelper.createHeader(p_request.getSrcTransactionID(), COMMAND_NAME, p_request.getIsNeedServiceTokenAuth()), p_request);
        LogC.debug(TAG, "QueryJdCouponTask prepareRequestStr, commander= query.jd.coupon reportRequestMessageJson= " + buildReportJson(p_request));
        // mContext is held by the HttpConnTask base and is set through the constructor.
        return JSONHelper.createRequestStr(p_request.getMerchantID(), p_request.getRsaKeyIndex(), requestJson, this.mContext);
    }
}
