/*
 * Queries the server for the user's consent records under service cs.user.client.query. It
 * rebuilds the JSON reply as a QuerySignConsentResponse holding one ConsentRecordWithStatus per
 * listed entry. parseResponse reads the top-level error fields, then walks the record list,
 * calling parseConsentRecord on each entry's nested latest sign record. The error path and the
 * success path both produce the query response type, so a caller of this task can treat either
 * result as a QuerySignConsentResponse.
 */
package com.huawei.server.consent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.consent.ConsentRecord;
import com.huawei.server.consent.ConsentRecordWithStatus;
import com.huawei.server.consent.response.QuerySignConsentResponse;
import com.huawei.server.consent.response.SignConsentResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySignConsentTask extends ConsentTask {
    public static final String QUERY_COMMANDER = "cs.user.client.query";
    public static final String QUERY_TASK_TAG = "QuerySignConsentTask";

    public QuerySignConsentTask(Context context, String synchronizedTag) {
        super(context, synchronizedTag);
    }

    @Override
    public String getCommander() {
        return QUERY_COMMANDER;
    }

    @Override
    public SignConsentResponse readErrorResponse(int returnCode) {
        // Overridden only to return the query response type instead of the base
        // SignConsentResponse; the logging and reporting match the base.
        QuerySignConsentResponse response = new QuerySignConsentResponse();
        response.setErrorCode(returnCode);
        LogC.info(getTag(), "readErrorResponse returnCode = " + response.returnCode, false);
        BaseHianalyticsUtil.reportRequestResponse(
                getTag() + " readErrorResponse, commander= " + getCommander() + ", returnCode = " + response.returnCode);
        return response;
    }

    @Override
    public SignConsentResponse parseResponse(String responseStr) {
        QuerySignConsentResponse response = new QuerySignConsentResponse();
        try {
            JSONObject responseJson = new JSONObject(responseStr);

            response.setErrorCode(JSONHelper.getIntValue(responseJson, "errorCode"));
            response.setErrorMessage(JSONHelper.getStringValue(responseJson, "errorMessage"));
            LogC.info(QUERY_TASK_TAG, " resolveResponse, getErrorCode:" + response.getErrorCode() + " getReturnCode:"
                    + response.getReturnCode(), false);
            String consentRecordListStr = JSONHelper.getStringValue(responseJson, "consentRecordList");
            // An empty value leaves the response with no records but keeps the error fields
            // already set.
            if (!TextUtils.isEmpty(consentRecordListStr)) {
                JSONArray consentRecordListArray = new JSONArray(consentRecordListStr);
                for (int index = 0; index < consentRecordListArray.length(); index++) {
                    // Each element is treated as a JSON object, and records are added to the
                    // response in array order.
                    JSONObject recordJsonObj = (JSONObject) consentRecordListArray.get(index);
                    ConsentRecordWithStatus consentRecordWithStatus = new ConsentRecordWithStatus();
                    consentRecordWithStatus.setType(JSONHelper.getIntValue(recordJsonObj, "consentType"));
                    String region = JSONHelper.getStringValue(recordJsonObj, "region");
                    // Optional strings are copied only when non-empty, so an absent region or
                    // group leaves that setter uncalled.
                    if (!StringUtil.isEmpty(region, false)) {
                        consentRecordWithStatus.setContent(region);
                    }
                    String group = JSONHelper.getStringValue(recordJsonObj, "regionGroup");
                    if (!StringUtil.isEmpty(group, false)) {
                        consentRecordWithStatus.setRegionGroup(group);
                    }
                    consentRecordWithStatus.setConsentVersionMatched(
                            JSONHelper.getLongValue(recordJsonObj, "consentVersionMatched"));
                    // Boolean.parseBoolean gives true only for the text "true" in any letter case;
                    // "yes", "1" or no value all give false.
                    consentRecordWithStatus.setNeedSign(Boolean.parseBoolean(JSONHelper.getStringValue(recordJsonObj, "needSign")));
                    // A missing nested record yields null, and the status entry is then added
                    // without a record. A malformed nested record throws JSONException, which is
                    // caught below.
                    ConsentRecord consentRecord = parseConsentRecord(JSONHelper.getStringValue(recordJsonObj, "latestSignRecord"));
                    if (consentRecord != null) {
                        consentRecordWithStatus.setRecord(consentRecord);
                    }
                    response.addRecord(consentRecordWithStatus);
                }
            }
        } catch (NumberFormatException e) {
            LogC.errorWithCode(QUERY_TASK_TAG, ", NumberFormatException : ", null, 907118102,
                    LogErrorConstant.buildErrorInfo(QUERY_TASK_TAG, "NumberFormatException"), false, true);
            // Parsing stops at the first bad number or bad JSON. Records added before it stay in
            // the response, and returnCode is forced to -99 whatever errorCode was already read.
            response.returnCode = -99;
        } catch (JSONException e) {
            LogC.errorWithCode(QUERY_TASK_TAG, ", JSONException : ", null, 907118110,
                    LogErrorConstant.buildErrorInfo(QUERY_TASK_TAG, "JSONException"), false, true);
            response.returnCode = -99;
        }
        return response;
    }

    /**
     * Builds a ConsentRecord from one latest-sign-record JSON string. It returns null for an empty
     * string and lets JSONException reach the caller, where the catch in parseResponse handles it.
     * It is final, so subclasses reuse this exact mapping.
     */
    public final ConsentRecord parseConsentRecord(String recordStr) throws JSONException {
        if (StringUtil.isEmpty(recordStr, false)) {
            LogC.warn(QUERY_TASK_TAG, "jsonToConsentRecord record json is null", false);
            return null;
        }
        ConsentRecord consentRecord = new ConsentRecord();
        JSONObject jsonObject = new JSONObject(recordStr);
        String region = JSONHelper.getStringValue(jsonObject, "region");
        if (!StringUtil.isEmpty(region, false)) {
            consentRecord.setRegion(region);
        }
        consentRecord.setConsentVersion(JSONHelper.getLongValue(jsonObject, "consentVersion"));
        String language = JSONHelper.getStringValue(jsonObject, "language");
        if (!StringUtil.isEmpty(language, false)) {
            consentRecord.setLanguage(language);
        }
        // isAgree is read as text, so only "true" in any letter case sets agreement.
        consentRecord.setAgree(Boolean.parseBoolean(JSONHelper.getStringValue(jsonObject, "isAgree")));
        String clientVersion = JSONHelper.getStringValue(jsonObject, "clientVersion");
        if (!StringUtil.isEmpty(clientVersion, false)) {
            consentRecord.setClientVersion(clientVersion);
        }
        // The JSON key subConsent maps onto the record's code field.
        String consentCode = JSONHelper.getStringValue(jsonObject, "subConsent");
        if (!StringUtil.isEmpty(consentCode, false)) {
            consentRecord.setCode(consentCode);
        }
        consentRecord.setSignTime(JSONHelper.getLongValue(jsonObject, "signTime"));
        return consentRecord;
    }

    @Override
    public String getTag() {
        return QUERY_TASK_TAG;
    }
}
