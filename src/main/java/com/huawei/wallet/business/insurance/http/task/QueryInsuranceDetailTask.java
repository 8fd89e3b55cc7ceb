/*
 * Runs the purchased-policy detail query against /insurance/policy/detail. prepareRequestStr turns
 * a QueryInsurancePolicyDetailRequest into a JSON body with a header, channel and policyNo.
 * readSuccessResponse passes the reply text to resolveResponse, and readErrorResponse wraps a
 * numeric code. Both read paths and onReportEvent send a description string through
 * reportAnalytics, which stamps it with the current time.
 */
package com.huawei.wallet.business.insurance.http.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.business.insurance.entity.InsurancePolicyDetailEntity;
import com.huawei.wallet.business.insurance.http.request.QueryInsurancePolicyDetailRequest;
import com.huawei.wallet.business.insurance.http.response.QueryInsurancePolicyDetailResponse;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.commonbase.utils.CommonJsonHelper;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.JSONHelper;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询保险详情
 */
public class QueryInsuranceDetailTask extends HttpConnTask<QueryInsurancePolicyDetailResponse,
        QueryInsurancePolicyDetailRequest> {
    public static final String TAG;

    static {
        TAG = "QueryInsuranceDetailTask";
    }

    /**
     * 查询已购详情
     */
    public QueryInsuranceDetailTask(Context mContext, String srcTransactionID) {
        super(mContext, srcTransactionID);
    }

    @Override
    public String prepareRequestStr(QueryInsurancePolicyDetailRequest data) {
        // A null request and one failing isParamsValid both return null instead of a body, after
        // logging a warning.
        if (data == null || !data.isParamsValid()) {
            LogInsurance.logWarning(TAG, "prepareRequestStr, params invalid.", false);
            return null;
        }

        String channel = data.getChannel();
        String policyNo = data.getPolicyNo();

        JSONObject jsonObject = new JSONObject();
        try {
            // The header holds the transaction id, the command path and the auth flag; the fixed
            // version 1.2 is added to it afterwards.
            JSONObject header = JSONHelper.createHeaderObject(data.getSrcTransactionID(),
                    "/insurance/policy/detail", data.getIsNeedServiceTokenAuth());
            // 版本号
            header.put("version", "1.2");
            jsonObject.put("header", header);
            // org.json drops a key that is put with a null value, so a request missing channel or
            // policyNo sends no such key rather than a JSON null.
            jsonObject.put("channel", channel);
            jsonObject.put("policyNo", policyNo);
        } catch (JSONException e) {
            LogInsurance.logWarning(TAG, "prepareRequestStr parse json error", false);
            jsonObject = null;
        }
        return jsonObject == null ? null : jsonObject.toString();
    }

    /**
     * Builds a bare response that stores the transport-level code as its error code; no body is
     * parsed. The code is logged and reported under RequestAndResponse_Message.
     */
    @Override
    public QueryInsurancePolicyDetailResponse readErrorResponse(int returnCode) {
        QueryInsurancePolicyDetailResponse response = new QueryInsurancePolicyDetailResponse();
        response.setErrorCode(returnCode);

        LogInsurance.logVerbose(TAG, "QueryInsuranceDetailTask readErrorResponse returnCode = " + returnCode, false);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(TAG).append(" readErrorResponse, commander=")
                .append("/insurance/policy/detail")
                .append(", returnCode = ").append(returnCode);

        reportAnalytics("RequestAndResponse_Message", stringBuilder.toString());
        return response;
    }

    /**
     * resolveResponse runs before the report string is built, so the reported returnCode is the
     * final one, for example "-99" for an empty or unparseable body.
     */
    @Override
    public QueryInsurancePolicyDetailResponse readSuccessResponse(String responseStr) {
        LogInsurance.logVerbose(TAG, "OauthLogin readSuccessResponse", false);
        QueryInsurancePolicyDetailResponse response = new QueryInsurancePolicyDetailResponse();
        resolveResponse(response, responseStr);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(TAG).append(" readSuccessResponse, commander=")
                .append("/insurance/policy/detail")
                .append(", returnCode = ").append(response.getReturnCode());

        reportAnalytics("RequestAndResponse_Message", stringBuilder.toString());
        return response;
    }

    /**
     * Puts group_time, the current epoch millis as text, ahead of desc in an insertion-ordered
     * map, then reports it under the given action.
     */
    public final void reportAnalytics(String action, String desc) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("group_time", String.valueOf(System.currentTimeMillis()));
        mapValue.put("desc", desc);
        WalletHiAnalytics.reportOperationEventForVoc(0, action, mapValue);
    }

    /**
     * Fills response in place. An empty body, a missing returnCode or a JSONException each set
     * "-99", while a server code other than "0" is kept as sent.
     */
    public final void resolveResponse(QueryInsurancePolicyDetailResponse response, String responseStr) {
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
            // This check runs after returnDesc is stored, so a reply without a returnCode keeps
            // its description even though its code becomes "-99".
            if (TextUtils.isEmpty(response.getReturnCode())) {
                LogInsurance.logWarning(TAG, "returnCode is empty", false);
                response.setReturnCode(String.valueOf(-99));
                return;
            }

            // Only a code equal to "0" after trimming counts as success: " 0 " passes, while
            // "1001" returns here with no entity set.
            if (!String.valueOf(0).equals(response.getReturnCode().trim())) {
                LogInsurance.logVerbose(TAG, "resolveResponse returnCode " + response.getReturnCode()
                        + ", returnDesc " + response.getReturnDesc(), false);
                return;
            }
            InsurancePolicyDetailEntity insurancePolicyDetailEntity = new InsurancePolicyDetailEntity();
            // The entity is built from the top-level response object, not a nested field. A
            // JSONException from buildJson reaches the catch below and turns the already-set "0"
            // into "-99".
            response.setInsurancePolicyDetailEntity(insurancePolicyDetailEntity.buildJson(resultJSON));
        } catch (JSONException jsonError) {
            LogInsurance.logWarning(TAG, "resolveResponse JSON ERROR", false);
            response.setReturnCode(String.valueOf(-99));
        }
    }

    /**
     * Builds "commander:...; srcTranID:...; result:...; returnCode:...; " and uses the detail
     * command path when commander is null or empty.
     */
    @Override
    public void onReportEvent(String actionResult, String returnCode, String commander, String actionID,
                                 String srcTransactionID, String exceptionType) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("commander:");
        if (TextUtils.isEmpty(commander)) {
            stringBuilder.append("/insurance/policy/detail");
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
        // The exception type is appended only after the log call, so it reaches the analytics
        // report but not the verbose log line.
        stringBuilder.append(" exception:").append(exceptionType);
        reportAnalytics(actionID, stringBuilder.toString());
    }
}
