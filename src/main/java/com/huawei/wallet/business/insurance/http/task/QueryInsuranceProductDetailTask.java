/*
 * Runs the insurance product detail query against /insurance/product/detail. prepareRequestStr
 * sends the header with channel, productId and source. readSuccessResponse passes the reply to
 * resolveResponse, which sets the code and description and, on success, builds an
 * InsuranceProductEntity from the nested product object. Both read paths and onReportEvent report
 * through reportAnalytics with the current time attached.
 */
package com.huawei.wallet.business.insurance.http.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.business.insurance.entity.InsuranceProductEntity;
import com.huawei.wallet.business.insurance.http.request.QueryInsuranceProductDetailRequest;
import com.huawei.wallet.business.insurance.http.response.QueryInsuranceProductsDetailResponse;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.commonbase.utils.CommonJsonHelper;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.JSONHelper;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情
 */
public class QueryInsuranceProductDetailTask extends HttpConnTask<QueryInsuranceProductsDetailResponse,
        QueryInsuranceProductDetailRequest> {
    public static final String TAG;

    static {
        TAG = "QueryInsuranceProductDetailTask";
    }

    /**
     * 查询产品详情
     */
    public QueryInsuranceProductDetailTask(Context mContext, String srcTransactionID) {
        super(mContext, srcTransactionID);
    }

    /**
     * Puts group_time, the current epoch millis as text, before desc in an insertion-ordered map
     * and reports it under the given action.
     */
    private void reportAnalytics(String action, String desc) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("group_time", String.valueOf(System.currentTimeMillis()));
        mapValue.put("desc", desc);
        WalletHiAnalytics.reportOperationEventForVoc(0, action, mapValue);
    }

    @Override
    public String prepareRequestStr(QueryInsuranceProductDetailRequest data) {
        // A null or invalid request returns null, and no JSON is built.
        if (data == null || !data.isParamsValid()) {
            LogInsurance.logWarning(TAG, "prepareRequestStr, params invalid.", false);
            return null;
        }

        String channel = data.getChannel();
        String productId = data.getProductId();
        String source = data.getSource();

        JSONObject jsonObject = new JSONObject();
        try {
            // The header holds the transaction id, the command path and the auth flag, with
            // version 1.2 added after it is created.
            JSONObject header = JSONHelper.createHeaderObject(data.getSrcTransactionID(),
                    "/insurance/product/detail", data.getIsNeedServiceTokenAuth());
            // 版本号
            header.put("version", "1.2");
            jsonObject.put("header", header);
            // org.json removes a key that is put with null, so any of channel, productId or source
            // left unset is simply missing from the body.
            jsonObject.put("channel", channel);
            jsonObject.put("productId", productId);
            jsonObject.put("source", source);
        } catch (JSONException e) {
            LogInsurance.logWarning(TAG, "prepareRequestStr parse json error", false);
            // On a JSON failure the partly built body is discarded and null is returned, as for
            // invalid parameters.
            jsonObject = null;
        }
        return jsonObject == null ? null : jsonObject.toString();
    }

    @Override
    public QueryInsuranceProductsDetailResponse readErrorResponse(int returnCode) {
        QueryInsuranceProductsDetailResponse response = new QueryInsuranceProductsDetailResponse();
        // The int code is stored as text, so 500 becomes "500", in the same string form that
        // resolveResponse uses.
        response.setReturnCode(String.valueOf(returnCode));

        LogInsurance.logVerbose(TAG, "readErrorResponse returnCode = " + returnCode, false);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(TAG).append(" readErrorResponse, commander=")
                .append("/insurance/product/detail")
                .append(", returnCode = ").append(returnCode);
        reportAnalytics("RequestAndResponse_Message", stringBuilder.toString());

        return response;
    }

    @Override
    public QueryInsuranceProductsDetailResponse readSuccessResponse(String responseStr) {
        LogInsurance.logVerbose(TAG, "QueryInsuranceProductsDetail Success", false);

        QueryInsuranceProductsDetailResponse response = new QueryInsuranceProductsDetailResponse();
        // resolveResponse runs first, so the reported returnCode is the final one, including "-99"
        // for an empty or unparseable body.
        resolveResponse(response, responseStr);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(TAG).append(" readSuccessResponse, commander=")
                .append("/insurance/product/detail")
                .append(", returnCode = ").append(response.getReturnCode());
        reportAnalytics("RequestAndResponse_Message", stringBuilder.toString());

        return response;
    }

    /**
     * Fills response in place. An empty body, a missing returnCode or a JSONException set "-99"; a
     * server code other than "0" is kept as sent, and then no entity is built.
     */
    public final void resolveResponse(QueryInsuranceProductsDetailResponse response, String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            LogInsurance.logWarning(TAG, "resolveResponse is empty", false);
            response.setReturnCode(String.valueOf(-99));
            return;
        }
        JSONObject resultJSON;
        try {
            resultJSON = new JSONObject(responseStr);
            response.setReturnCode(CommonJsonHelper.optString(resultJSON, "returnCode"));

            response.setReturnDesc(CommonJsonHelper.optString(resultJSON, "returnDesc"));
            // This check runs after returnDesc is stored, so the description survives even when
            // the code is replaced with "-99".
            if (TextUtils.isEmpty(response.getReturnCode())) {
                LogInsurance.logWarning(TAG, "returnCode is empty", false);
                response.setReturnCode(String.valueOf(-99));
                return;
            }

            // Success means the trimmed code equals "0": " 0" passes, while "2" returns here with
            // the entity still null.
            if (!String.valueOf(0).equals(response.getReturnCode().trim())) {
                LogInsurance.logVerbose(TAG, "resolveResponse returnCode "
                        + response.getReturnCode()
                        + ", returnDesc "
                        + response.getReturnDesc(), false);
                return;
            }
            try {
                // optJSONObject returns null when product is absent or is not an object, so a
                // success reply without it keeps code "0" and a null entity.
                JSONObject jsonObject = resultJSON.optJSONObject("product");
                if (jsonObject != null) {
                    InsuranceProductEntity insuranceProductEntity = new InsuranceProductEntity();
                    response.setInsuranceProductEntity(insuranceProductEntity.buildJson(jsonObject));
                }
            } catch (JSONException jsonError) {
                // This inner catch covers only the product block, and it turns an
                // already-successful "0" into "-99" when buildJson cannot read the product object.
                LogInsurance.logWarning(TAG,
                        getSubProcessPrefix() + "QueryInsuranceProductTask readSuccessResponse, JSONException",
                        false);
                response.setReturnCode(String.valueOf(-99));
            }
        } catch (JSONException jsonError) {
            // Catches JSON failures outside the product block, such as a body that is not a JSON
            // object.
            LogInsurance.logWarning(TAG, "resolveResponse JSONException", false);
            response.setReturnCode(String.valueOf(-99));
        }
    }

    /**
     * The report string lists commander, srcTranID, result and returnCode, and uses the product
     * detail path when commander is null or empty.
     */
    @Override
    public void onReportEvent(String actionResult, String returnCode, String commander, String actionID,
                                 String srcTransactionID, String exceptionType) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("commander:");
        if (TextUtils.isEmpty(commander)) {
            stringBuilder.append("/insurance/product/detail");
        } else {
            stringBuilder.append(commander);
        }
        stringBuilder.append("; srcTranID:").append(srcTransactionID);
        stringBuilder.append("; result:")
                .append(actionResult)
                .append("; returnCode:")
                .append(returnCode)
                .append("; ");

        LogInsurance.logVerbose(TAG, getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + actionID
                + ", Report data: " + stringBuilder.toString(), false);
        // The exception type is appended after the log line, so it goes to analytics only.
        stringBuilder.append(" exception:").append(exceptionType);
        reportAnalytics(actionID, stringBuilder.toString());
    }
}
