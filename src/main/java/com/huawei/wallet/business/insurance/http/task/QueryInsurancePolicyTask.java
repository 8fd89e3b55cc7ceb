/*
 * Runs the purchased-policy list query against POLICY_QUERY_COMMAND. prepareRequestStr sends a
 * body that holds only a header. readSuccessResponse parses the reply into a
 * QueryInsurancePolicyResponse, using parsePolicyList to turn the result array into
 * InsurancePolicyEntity objects. readErrorResponse wraps a numeric code. Return codes are kept as
 * ints here, and only onReportEvent reports to analytics.
 */
package com.huawei.wallet.business.insurance.http.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.business.insurance.entity.InsurancePolicyEntity;
import com.huawei.wallet.business.insurance.http.request.QueryInsurancePolicyRequest;
import com.huawei.wallet.business.insurance.http.response.QueryInsurancePolicyResponse;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询已购保险
 */
public class QueryInsurancePolicyTask extends HttpConnTask<QueryInsurancePolicyResponse, QueryInsurancePolicyRequest> {
    public static final String TAG;
    /**
     * Serves as the request header command and as the report fallback when onReportEvent receives
     * no commander.
     */
    public static final String POLICY_QUERY_COMMAND = "/insurance/policy/query";
    /**
     * Written into the request header; the request object's own version field is not read.
     */
    public static final String VERSION = "1.2";

    static {
        TAG = "QueryInsurancePolicyTask";
    }

    public QueryInsurancePolicyTask(Context context, String srcTranscationId) {
        super(context, srcTranscationId);
    }

    /**
     * Reports under the given action an insertion-ordered map of group_time, the current epoch
     * millis as text, followed by desc.
     */
    private void reportAnalytics(String action, String desc) {
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("group_time", String.valueOf(System.currentTimeMillis()));
        mapValue.put("desc", desc);
        WalletHiAnalytics.reportOperationEventForVoc(0, action, mapValue);
    }

    /**
     * Appends to the caller's list instead of returning a new one, so entries pile up if the same
     * list is passed twice.
     */
    public final void parsePolicyList(JSONArray jsonArray, List<InsurancePolicyEntity> policyList) {
        // An empty array only logs and leaves the list as it was passed in.
        if (jsonArray.length() == 0) {
            LogInsurance.logWarning(TAG, "jsonToBean, jsonArray is empty", false);
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            // Entities are appended in array order. The keys read below mix policy_no in snake
            // case with camel-case names for the rest, so each name must match the server field
            // exactly.
            for (int i = 0; i < jsonArray.length(); i++) {
                Object json = jsonArray.get(i);
                if (json instanceof JSONObject) {
                    obj = (JSONObject) json;
                }

                InsurancePolicyEntity insurancePolicyEntity = new InsurancePolicyEntity();
                insurancePolicyEntity.setCompany(JSONHelper.optString(obj, "company"));
                insurancePolicyEntity.setPolicyNo(JSONHelper.optString(obj, "policy_no"));
                insurancePolicyEntity.setInsuredName(JSONHelper.optString(obj, "insuredName"));
                insurancePolicyEntity.setName(JSONHelper.optString(obj, "name"));
                insurancePolicyEntity.setStatus(JSONHelper.optString(obj, "status"));
                insurancePolicyEntity.setEffectDate(JSONHelper.optString(obj, "effectDate"));
                insurancePolicyEntity.setExpireDate(JSONHelper.optString(obj, "expireDate"));
                insurancePolicyEntity.setChannel(JSONHelper.optString(obj, "channel"));
                insurancePolicyEntity.setProductId(JSONHelper.optString(obj, "productId"));
                policyList.add(insurancePolicyEntity);
            }
        } catch (JSONException e) {
            LogInsurance.logWarning(TAG, "jsonToBean, JSON ERROR", false);
        }
    }

    @Override
    public String prepareRequestStr(QueryInsurancePolicyRequest data) {
        // A null or invalid request yields null and no body is built.
        if (data == null || !data.isParamsValid()) {
            LogInsurance.logWarning(TAG, "prepareRequestStr, params invalid.", false);
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The body is just {"header": {...}} with the version set inside the header; a JSON
            // error returns null, as an invalid request does.
            JSONObject header = JSONHelper.createHeaderObject(data.getSrcTransactionID(),
                    POLICY_QUERY_COMMAND, data.getIsNeedServiceTokenAuth());
            // 版本号
            header.put("version", VERSION);
            jsonObject.put("header", header);
        } catch (JSONException e) {
            LogInsurance.logWarning(TAG, "prepareRequestStr parse json error", false);
            jsonObject = null;
        }
        return jsonObject == null ? null : jsonObject.toString();
    }

    @Override
    public QueryInsurancePolicyResponse readErrorResponse(int returnCode) {
        QueryInsurancePolicyResponse response = new QueryInsurancePolicyResponse();
        // Stores the transport-level code directly as the int return code; nothing is parsed and
        // nothing is reported.
        response.setReturnCode(returnCode);
        LogInsurance.logVerbose(TAG, "QueryInsurancePolicy readErrorResponse, returnCode = " + returnCode, false);
        return response;
    }

    @Override
    public QueryInsurancePolicyResponse readSuccessResponse(String responseStr) {
        QueryInsurancePolicyResponse response = new QueryInsurancePolicyResponse();
        // An empty body gives -99 without parsing, and the policy list stays null.
        if (TextUtils.isEmpty(responseStr)) {
            LogInsurance.logWarning(TAG, "readSuccessResponse, responseStr is empty", false);
            response.setReturnCode(-99);
            return response;
        }
        JSONObject resultJSON;

        try {
            resultJSON = new JSONObject(responseStr);
            // A missing or non-numeric returnCode falls back to the -99 passed to parseInt. The
            // code is not checked afterwards, so result is parsed even for a failing code.
            response.setReturnCode(StringUtil.parseInt(JSONHelper.optString(resultJSON, "returnCode"),
                    -99));

            response.setResultDesc(JSONHelper.optString(resultJSON, "returnDesc"));
            // result is read as text and parsed again. If it is not JSON array text the
            // constructor throws, which skips the list and lastUpdateTime but keeps the code and
            // description already set.
            JSONArray jsonArray = new JSONArray(JSONHelper.optString(resultJSON, "result"));
            List<InsurancePolicyEntity> policyList = new ArrayList<>();
            parsePolicyList(jsonArray, policyList);
            response.setInsurancePolicyList(policyList);
            response.setLastUpdateTime(JSONHelper.optString(resultJSON, "lastUpdateTime"));
        } catch (JSONException jsonError) {
            LogInsurance.logWarning(TAG, "readSuccessResponse, JSON ERROR", false);
        }

        return response;
    }

    /**
     * commander falls back to POLICY_QUERY_COMMAND when it is empty. The exception type is
     * appended only after logging, so it goes to analytics but not to the log.
     */
    @Override
    public void onReportEvent(String actionResult, String returnCode, String commander, String actionID,
                                 String srcTransactionID, String exceptionType) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("commander:");
        if (TextUtils.isEmpty(commander)) {
            stringBuilder.append(POLICY_QUERY_COMMAND);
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
        stringBuilder.append(" exception:").append(exceptionType);
        reportAnalytics(actionID, stringBuilder.toString());
    }
}
