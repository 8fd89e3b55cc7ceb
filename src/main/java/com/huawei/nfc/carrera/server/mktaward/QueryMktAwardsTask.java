/*
 * Queries the marketing awards a user can claim. prepareRequestStr validates the request, builds a
 * header naming API_PATH, puts it into a JSON body with the query fields, and returns that body as
 * text. Outside debug builds it also logs a smaller report of the request. readSuccessResponse
 * turns availableActivityList into AvailableActivityInfo objects, each with its AwardRecordInfo
 * list, through parseActivityList. readErrorResponse returns a response carrying only the code and
 * message, and reports the failure to the log and to the analytics utility.
 */
package com.huawei.nfc.carrera.server.mktaward;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询可领取记录接口
 * 
 */
public class QueryMktAwardsTask
        extends HttpConnTask<QueryMktAwardsResponse, QueryMktAwardsRequset> {
    /**
     * 路由地址
     */
    public static final String API_PATH = "/api/v1/client/queryMktAwards";

    public static final String LOG_TAG = "QueryMktAwardsTask";

    /**
     * 构造
     * 
     * @param paramContext
     *            Context
     * @param paramNetworkInfo
     *            String
     */
    public QueryMktAwardsTask(Context paramContext, String paramNetworkInfo) {
        super(paramContext, paramNetworkInfo);
    }

    /**
     * Returns null when the header is null or a JSONException occurs. The request must not be
     * null, which prepareRequestStr checks first. A null language, country or attr leaves that key
     * out, since JSONObject.put removes the key for a null value.
     */
    public final JSONObject createDataStr(JSONObject paramJSONObject,
                                     QueryMktAwardsRequset paramQueryMktAwardsRequset) {
        JSONObject jsonData = null;
        if (null == paramJSONObject) {
            return jsonData;
        }
        try {
            jsonData = new JSONObject();
            jsonData.put("header", paramJSONObject);
            jsonData.put("language", paramQueryMktAwardsRequset.getLanguage());
            jsonData.put("country", paramQueryMktAwardsRequset.getCountry());
            jsonData.put("attr", paramQueryMktAwardsRequset.getAttr());
            jsonData.put("activityFlag",
                    paramQueryMktAwardsRequset.isActivityFlag());
            jsonData.put("checkQualification",
                    paramQueryMktAwardsRequset.isCheckQualification());
        } catch (JSONException e) {
            jsonData = null;
            LogC.error(LOG_TAG, "createDataStr parse json error:", true);
        }

        return jsonData;
    }

    @Override
    public String prepareRequestStr(
            QueryMktAwardsRequset paramQueryMktAwardsRequset) {
        // attr is required; without it no header or body is built and the caller receives null.
        if ((null == paramQueryMktAwardsRequset)
                || (StringUtil.isEmpty(paramQueryMktAwardsRequset.getAttr(), true))) {
            LogC.errorLog(LOG_TAG, "prepareRequestStr, invalid param");
            return null;
        }

        // API_PATH goes into the header as the command for this call.
        JSONObject headerObj = JSONHelper.createHeaderObject(paramQueryMktAwardsRequset.getSrcTransactionID(),
                API_PATH, paramQueryMktAwardsRequset.getIsNeedServiceTokenAuth());

        JSONObject bodyObj = createDataStr(headerObj, paramQueryMktAwardsRequset);

        // The report message is built and logged before the body null check, so a failed body
        // still produces a log entry.
        JSONObject reportRequestMessageJson = createReportMessage(paramQueryMktAwardsRequset);
        if (!isDebugBuild()) {
            LogC.reportLog(LOG_TAG,
                    "QueryMktAwardsTask prepareRequestStr, commander= " + API_PATH
                            + " reportRequestMessageJson= "
                            + reportRequestMessageJson);
        }

        if (bodyObj == null) {
            return null;
        }

        // The body is returned as plain JSON text, with no merchant ID or key index step like the
        // one HiServerEventTask uses.
        return bodyObj.toString();
    }

    @Override
    public QueryMktAwardsResponse readErrorResponse(int paramResultCode,
                                                       String paramResultMsg) {
        LogC.debug(LOG_TAG, "readErrorResponse errorCode is " + paramResultCode
                + " errorMessage is " + paramResultMsg);
        QueryMktAwardsResponse response = new QueryMktAwardsResponse();
        // The code is set directly and the message through setResultDesc; availableActivities
        // stays null on this path.
        response.returnCode = paramResultCode;
        response.setResultDesc(paramResultMsg);

        if (!isDebugBuild()) {
            LogC.reportLog(LOG_TAG,
                    "QueryMktAwardsTask readErrorResponse, commander= " + API_PATH
                            + " errorCode= " + paramResultCode
                            + " errorMessage= " + paramResultMsg);
        }

        // The failure text goes to analytics in every build, while the log report above runs only
        // outside debug builds.
        BaseHianalyticsUtil
                .reportErrorMessage("QueryMktAwardsTask readErrorResponse, commander= " + API_PATH
                        + " errorCode= " + paramResultCode + " errorMessage= "
                        + paramResultMsg);
        return response;
    }

    @Override
    public QueryMktAwardsResponse readSuccessResponse(int paramResultCode,
                                                         String paramResultMsg, JSONObject paramJSONObject) {
        LogC.debug(LOG_TAG, "readSuccessResponse returnCode is " + paramResultCode
                + " returnDesc is " + paramResultMsg);
        QueryMktAwardsResponse response = new QueryMktAwardsResponse();
        response.returnCode = paramResultCode;

        // Only code 0 is parsed; for any other code the response carries just returnCode, with no
        // description or list.
        if (paramResultCode == 0) {
            try {
                // The description comes from the body's returnDesc, not from paramResultMsg, and
                // is set only when that key exists.
                if (paramJSONObject.has("returnDesc")) {
                    response.setResultDesc(JSONHelper.optString(
                            paramJSONObject, "returnDesc"));
                }

                JSONArray jsonArray = paramJSONObject.has("availableActivityList") ? paramJSONObject
                        .getJSONArray("availableActivityList") : null;
                if (jsonArray == null) {
                    LogC.error(LOG_TAG,
                            "QueryMktAwardsTask QueryMktAwardsResponse,jsonArray == null ",
                            false);
                    // A missing availableActivityList returns null instead of a response and skips
                    // the report log below.
                    return null;
                }
                parseActivityList(response, jsonArray);
            } catch (JSONException e) {
                // After a parse error the response is still returned with returnCode set, but
                // availableActivities remains null, because parseActivityList assigns the list
                // only at its end.
                LogC.error(LOG_TAG, "readSuccessResponse, JSONException", false);
            }
        }

        if (!isDebugBuild()) {
            LogC.reportLog(LOG_TAG,
                    "QueryMktAwardsTask readSuccessResponse, commander= "
                            + API_PATH + " returnCode= " + paramResultCode
                            + " returnDesc= " + paramResultMsg);
        }
        return response;
    }

    /**
     * Builds a reduced copy of the request for logging, with transaction ID, language,
     * activityFlag, and attr when it is not empty; country and checkQualification are not
     * included. Returns null on JSONException, and the caller then logs null.
     */
    public final JSONObject createReportMessage(
            QueryMktAwardsRequset paramQueryMktAwardsRequset) {
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            jsonData.put("srcTransactionID",
                    paramQueryMktAwardsRequset.getSrcTransactionID());
            jsonData.put("language", paramQueryMktAwardsRequset.getLanguage());
            jsonData.put("activityFlag",
                    paramQueryMktAwardsRequset.isActivityFlag());
            if (!StringUtil.isEmpty(paramQueryMktAwardsRequset.getAttr(), false)) {
                jsonData.put("attr", paramQueryMktAwardsRequset.getAttr());
            }
        } catch (JSONException e) {
            jsonData = null;
            LogC.errorLog(LOG_TAG, "QueryMktAwardsTask reportRequestMessage, JSONException");
        }
        return jsonData;
    }

    /**
     * Turns each array entry into an AvailableActivityInfo and assigns the whole list to the
     * response at the end. For example, an array holding one object with activityCode A1 and an
     * awardRecordList with one entry whose awardName is X yields one activity A1. That activity
     * has one award named X, whose activityCode is also A1. An entry that is not an object throws
     * JSONException out of this method.
     */
    public final void parseActivityList(QueryMktAwardsResponse response,
                                   JSONArray jsonArray) throws JSONException {
        int length = jsonArray.length();

        List<AvailableActivityInfo> availableActivityInfoList = new ArrayList();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject == null) {
                LogC.error(LOG_TAG, "QueryMktAwardsTask ,jsonObject = null \u798f\u5229", false);
                break;
            }

            AvailableActivityInfo availableActivityInfo = new AvailableActivityInfo();
            availableActivityInfo.setActivityCode(JSONHelper.optString(jsonObject,
                    "activityCode"));
            if (jsonObject.has("activityDesc")) {
                availableActivityInfo.setActivityDesc(JSONHelper.optString(jsonObject, "activityDesc"));
            }

            // Without awardRecordList, the activity's awardRecords stays null rather than becoming
            // an empty list.
            if (jsonObject.has("awardRecordList")) {
                JSONArray jCardListAry2 = jsonObject.getJSONArray("awardRecordList");
                List<AwardRecordInfo> awardRecords = new ArrayList();
                for (int m = 0; m < jCardListAry2.length(); m++) {
                    JSONObject jsonObjectRai = jCardListAry2.getJSONObject(m);
                    AwardRecordInfo awardRecordInfo = new AwardRecordInfo();
                    awardRecordInfo.setAwardName(JSONHelper.optString(jsonObjectRai, "awardName"));
                    awardRecordInfo.setAwardItemId(JSONHelper.optString(jsonObjectRai, "awardItemId"));
                    // The award's activityCode is copied from the enclosing activity object, not
                    // read from the award entry.
                    awardRecordInfo.setActivityCode(JSONHelper.optString(jsonObject, "activityCode"));
                    // Optional fields are set only when their key is present, so absent ones stay
                    // null.
                    if (jsonObjectRai.has("awardSpecDetailUrl")) {
                        awardRecordInfo.setAwardSpecDetailUrl(JSONHelper.optString(jsonObjectRai, "awardSpecDetailUrl"));
                    }
                    if (jsonObjectRai.has("remainingPrizesNum")) {
                        awardRecordInfo.setRemainingPrizesNum(JSONHelper.optString(jsonObjectRai, "remainingPrizesNum"));
                    }
                    if (jsonObjectRai.has("faceValue")) {
                        awardRecordInfo.setFaceValue(JSONHelper.optString(jsonObjectRai, "faceValue"));
                    }
                    if (jsonObjectRai.has("remark")) {
                        awardRecordInfo.setRemark(JSONHelper.optString(jsonObjectRai, "remark"));
                    }
                    awardRecords.add(awardRecordInfo);
                }
                availableActivityInfo.setAwardRecords(awardRecords);
            }

            availableActivityInfoList.add(availableActivityInfo);
        }
        response.setAvailableActivities(availableActivityInfoList);
    }
}
