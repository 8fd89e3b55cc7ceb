/*
 * Requests the in-cloud cut-over card list for the signed-in account with
 * "get.incloud.cutover.list". prepareRequestStr first stores the account's user ID in the userId
 * field. createDataStr then writes that ID into the body together with the secure element's CPLC
 * and the request's issuer ID, so it relies on prepareRequestStr having run first.
 * readSuccessResponse turns the count into a cut-over status and the data array into
 * TrafficCutOverCard objects through Gson. readErrorResponse maps a -4 error whose message
 * mentions 503 to return code 503.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryCloudCutOverResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.TrafficCutOverCard;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryCloudCutOverListTask extends HttpConnTask<QueryCloudCutOverResponse, ServerAccessBaseRequest> {
    public static final String logTag = QueryCloudCutOverListTask.class.getSimpleName();
    public static final String commandName = "get.incloud.cutover.list";
    /**
     * A shared TypeToken for List<TrafficCutOverCard>; Gson needs it to build a list of the right
     * element type from the JSON array.
     */
    public static TypeToken cutOverListType = new TypeToken<List<TrafficCutOverCard>>() {};
    /**
     * Written by prepareRequestStr on every call and read by createDataStr when the body is built.
     */
    public String userId;

    public QueryCloudCutOverListTask(Context context, String userToken) {
        super(context, userToken);
    }

    /**
     * Unlike the sibling tasks, this returns an empty JSONObject rather than null on a null
     * header. On JSONException it returns whatever had been put so far.
     */
    public final JSONObject createDataStr(JSONObject headerObject, ServerAccessBaseRequest serverAccessBaseRequest) {
        JSONObject jsonObject = new JSONObject();
        if (headerObject == null) {
            LogC.error(logTag, " createDataStr, invalid param");
            return jsonObject;
        }
        try {
            jsonObject.put("header", headerObject);
            jsonObject.put("userID", this.userId);
            // Reads the CPLC from the eSE API each time a body is built.
            jsonObject.put("cplc", ESEApiFactory.createESEApi(this.mContext).queryCplc());
            jsonObject.put("issuerId", serverAccessBaseRequest.getIssuerId());
            return jsonObject;
        } catch (JSONException e) {
            LogC.error(logTag, " createDataStr, JSONException");
            return jsonObject;
        }
    }

    @Override
    public String prepareRequestStr(ServerAccessBaseRequest serverAccessBaseRequest) {
        // The user ID is fetched before the request is checked, so the account lookup runs even
        // when the request is null.
        this.userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        if (serverAccessBaseRequest == null || TextUtils.isEmpty(this.userId)) {
            LogC.error(logTag, " prepareRequestStr, invalid param");
            return null;
        }
        JSONObject dataStr = createDataStr(JSONHelper.createHeaderObject(serverAccessBaseRequest.getSrcTransactionID(), commandName, serverAccessBaseRequest.getIsNeedServiceTokenAuth()), serverAccessBaseRequest);
        return JSONHelper.prepareRequestStr(serverAccessBaseRequest.getMerchantID(), serverAccessBaseRequest.getRsaKeyIndex(), dataStr, this.mContext);
    }

    @Override
    public QueryCloudCutOverResponse readErrorResponse(int errorCode, String errorMessage) {
        QueryCloudCutOverResponse queryCloudCutOverResponse = new QueryCloudCutOverResponse();
        // Example: code -4 with message "HTTP 503" gives returnCode 503; code -4 with "timeout"
        // stays -4; code -2 with "503" stays -2. The message itself is kept unchanged.
        if (errorCode != -4 || TextUtils.isEmpty(errorMessage) || !errorMessage.contains("503")) {
            queryCloudCutOverResponse.returnCode = errorCode;
        } else {
            queryCloudCutOverResponse.returnCode = 503;
        }
        queryCloudCutOverResponse.setResultDesc(errorMessage);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, " readErrorResponse, commander= get.incloud.cutover.list errorCode= " + errorCode + " errorMessage= " + errorMessage);
        }
        BaseHianalyticsUtil.reportRequestResponse(" readErrorResponse, commander= get.incloud.cutover.list errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return queryCloudCutOverResponse;
    }

    @Override
    public QueryCloudCutOverResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        QueryCloudCutOverResponse queryCloudCutOverResponse = new QueryCloudCutOverResponse();
        queryCloudCutOverResponse.returnCode = returnCode;
        // A non-zero code or null data leaves only the return code set. No description is stored
        // on this path.
        if (returnCode == 0 && dataObject != null) {
            JSONArray jSONArray = null;
            try {
                if (dataObject.has("incloudCutOverCount")) {
                    // The count arrives as a string and is converted with
                    // TransportNumberUtil.parseInt before it is stored as the cut-over status.
                    queryCloudCutOverResponse.setCutOverStatus(TransportNumberUtil.parseInt(dataObject.getString("incloudCutOverCount")));
                }
                if (dataObject.has("incloudCutOverData")) {
                    jSONArray = dataObject.getJSONArray("incloudCutOverData");
                }
                if (jSONArray != null) {
                    // Gson parses the array's text form against cutOverListType, and the result is
                    // cast to a raw ArrayList.
                    queryCloudCutOverResponse.setCutOverCards((ArrayList) new Gson().fromJson(jSONArray.toString(), cutOverListType.getType()));
                }
            } catch (JSONException | JsonSyntaxException e) {
                LogC.error(logTag, "get jsonException");
            }
        }
        return queryCloudCutOverResponse;
    }
}
