/*
 * Builds and parses the query.service.mode server call. buildRequestStr checks that the request
 * has a client version and CPLC. It then wraps a JSON header from JSONHelper.createHeaderStr,
 * together with the issuer id, client version and CPLC, into a data object. That object goes, with
 * the merchant id and RSA key index, to JSONHelper.createRequestStr for the final string, while a
 * second small JSON object (transaction id, issuer id, client version) is built only for logging.
 * Replies come back through readErrorResponse or readSuccessResponse, which fill a
 * ServerAccessQueryServiceModeResponse with the return code and description, and on a zero code
 * also the mode, spid and list of ServiceMode entries.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServiceMode;
import com.huawei.nfc.carrera.server.card.request.ServerAccessQueryServiceModeRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessQueryServiceModeResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends HttpConnTask without type arguments, so the three overrides below take and return Object
 * and narrow to the concrete request and response types themselves.
 */
class QueryServiceModeTask
        extends HttpConnTask {
    private static final String TAG = QueryServiceModeTask.class.getSimpleName();

    /**
     * The argument must be a ServerAccessQueryServiceModeRequest or null; any other type fails the
     * cast with ClassCastException before any validation runs.
     */
    @Override
    public String prepareRequestStr(Object paramObject) {
        return buildRequestStr((ServerAccessQueryServiceModeRequest) paramObject);
    }

    @Override
    public Object readErrorResponse(int paramInt, String paramString) {
        return parseErrorResponse(paramInt, paramString);
    }

    @Override
    public Object readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject) {
        return parseSuccessResponse(paramInt, paramString, paramJSONObject);
    }

    public QueryServiceModeTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    /**
     * Returns null without building anything when the request is null or StringUtil.isEmpty
     * reports its client version or CPLC empty. Otherwise the data object from buildDataStr is
     * passed to createRequestStr as is.
     */
    protected String buildRequestStr(ServerAccessQueryServiceModeRequest paramServerAccessQueryServiceModeRequest) {
        if ((paramServerAccessQueryServiceModeRequest == null) ||
                (StringUtil.isEmpty(paramServerAccessQueryServiceModeRequest.getClientVersion(), true)) ||
                (StringUtil.isEmpty(paramServerAccessQueryServiceModeRequest.getCplc(), true))) {
            LogC.e(TAG, "QueryServiceModeTask prepareRequestStr, invalid param");
            return null;
        }
        JSONObject localJSONObject1 = buildDataStr(JSONHelper.createHeaderStr(paramServerAccessQueryServiceModeRequest.getSrcTransactionID(), "query.service.mode", paramServerAccessQueryServiceModeRequest.getIsNeedServiceTokenAuth()), paramServerAccessQueryServiceModeRequest);

        // The report message is used only in the log line below and never enters the request
        // string; logging happens only when isDebugBuild() returns false.
        JSONObject localJSONObject2 = buildReportRequestMessage(paramServerAccessQueryServiceModeRequest);
        if (!isDebugBuild()) {
            LogC.i(TAG, "QueryServiceModeTask prepareRequestStr, commander= query.service.mode reportRequestMessageJson= " + localJSONObject2);
        }
        return JSONHelper.createRequestStr(paramServerAccessQueryServiceModeRequest.getMerchantID(), paramServerAccessQueryServiceModeRequest.getRsaKeyIndex(), localJSONObject1, this.mContext);
    }

    /**
     * On JSONException returns null, which the caller's log line then prints as the text null.
     */
    private JSONObject buildReportRequestMessage(ServerAccessQueryServiceModeRequest paramServerAccessQueryServiceModeRequest) {
        JSONObject localJSONObject;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put("srcTransactionID", paramServerAccessQueryServiceModeRequest.getSrcTransactionID());
            localJSONObject.put("issuerid", paramServerAccessQueryServiceModeRequest.getIssuerId());
            localJSONObject.put("clientVersion", paramServerAccessQueryServiceModeRequest.getClientVersion());
        } catch (JSONException localJSONException) {
            LogC.e(TAG, "QueryServiceModeTask reportRequestMessage, JSONException");
            localJSONObject = null;
        }
        return localJSONObject;
    }

    private JSONObject buildDataStr(JSONObject headerStr, ServerAccessQueryServiceModeRequest paramServerAccessQueryServiceModeRequest) {
        // With no header there is nothing to wrap, so null is returned and logged as an invalid
        // param.
        if ((headerStr == null)) {
            LogC.e(TAG, "QueryServiceModeTask createDataStr, invalid param");
            return null;
        }
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put("header", headerStr);
            localJSONObject.put("issuerid", paramServerAccessQueryServiceModeRequest.getIssuerId());
            localJSONObject.put("clientVersion", paramServerAccessQueryServiceModeRequest.getClientVersion());
            // The cplc key is written only for a non-null value.
            String str = paramServerAccessQueryServiceModeRequest.getCplc();
            if (str != null) {
                localJSONObject.put("cplc", str);
            }
        } catch (JSONException localJSONException) {
            LogC.e(TAG, "QueryServiceModeTask createDataStr, JSONException");
            return null;
        }
        return localJSONObject;
    }

    /**
     * Copies the transport code and message straight into the response and logs them when not a
     * debug build. The same text is reported to BaseHianalyticsUtil regardless of build type.
     */
    protected ServerAccessQueryServiceModeResponse parseErrorResponse(int paramInt, String paramString) {
        ServerAccessQueryServiceModeResponse localServerAccessQueryServiceModeResponse = new ServerAccessQueryServiceModeResponse();
        localServerAccessQueryServiceModeResponse.returnCode = paramInt;
        localServerAccessQueryServiceModeResponse.setResultDesc(paramString);
        if (!isDebugBuild()) {
            LogC.i(TAG, "QueryServiceModeTask readErrorResponse, commander= query.service.mode errorCode= " + paramInt + " errorMessage= " + paramString);
        }
        BaseHianalyticsUtil.reportRequestAndResponseMessage("QueryServiceModeTask readErrorResponse, commander= query.service.mode errorCode= " + paramInt + " errorMessage= " + paramString);
        return localServerAccessQueryServiceModeResponse;
    }

    /**
     * The return code and description always come from the arguments. Body fields are read only
     * when the code is 0 and a body exists, so a non-zero code gives a response with no mode, spid
     * or list set.
     */
    protected ServerAccessQueryServiceModeResponse parseSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject) {
        StringBuilder localStringBuilder = new StringBuilder();
        ServerAccessQueryServiceModeResponse localServerAccessQueryServiceModeResponse = new ServerAccessQueryServiceModeResponse();
        localServerAccessQueryServiceModeResponse.returnCode = paramInt;
        localServerAccessQueryServiceModeResponse.setResultDesc(paramString);

        // getSrcTranId is given the response and body before the code check, so it runs even for a
        // non-zero code or a null body; its result here only feeds the log text.
        String str = getSrcTranId(localServerAccessQueryServiceModeResponse, paramJSONObject);
        if (!TextUtils.isEmpty(str)) {
            localStringBuilder.append("srcTranId=").append(str);
        }

        if ((paramInt == 0) && (paramJSONObject != null)) {
            JSONArray localJSONArray = null;
            try {
                // Each field is optional: an absent key leaves the matching setter uncalled rather
                // than setting an empty value.
                if (paramJSONObject.has("mode")) {
                    localServerAccessQueryServiceModeResponse.setMode(paramJSONObject.getString("mode"));

                    localStringBuilder.append(" mode=").append(paramJSONObject.getString("mode"));
                }

                if (paramJSONObject.has("spid")) {
                    localServerAccessQueryServiceModeResponse.setSpId(paramJSONObject.getString("spid"));

                    localStringBuilder.append(" spid=").append(paramJSONObject.getString("spid"));
                }

                if (paramJSONObject.has("serviceMode")) {
                    localJSONArray = paramJSONObject.getJSONArray("serviceMode");

                    int i = localJSONArray.length();
                    List<ServiceMode> localArrayList = new ArrayList<>();
                    // Elements for which ServiceMode.buildFromJson returns null are dropped, so
                    // the list can be shorter than the array: a 3-element array with one
                    // unparsable entry gives a list of 2.
                    for (int j = 0; j < i; j++) {
                        JSONObject tempJSONObject = localJSONArray.getJSONObject(j);
                        ServiceMode localServiceMode = ServiceMode.buildFromJson(tempJSONObject);
                        if (localServiceMode != null) {
                            localArrayList.add(localServiceMode);
                        }
                    }

                    localServerAccessQueryServiceModeResponse.setModeList(localArrayList);
                    localStringBuilder.append(" modes=").append(localArrayList);
                }
            } catch (JSONException localJSONException) {
                LogC.e(TAG, "QueryServiceModeTask readSuccessResponse, JSONException");
                localServerAccessQueryServiceModeResponse.returnCode = -99;
            }
        }

        // The log shows the original return code argument, so after a JSONException it still
        // prints 0 although the response holds -99.
        if (!isDebugBuild()) {
            LogC.i(TAG, "QueryServiceModeTask readSuccessResponse, commander= query.service.mode returnCode= " + paramInt + " returnDesc= " + paramString + " dataObject: " + localStringBuilder.toString());
        }

        return localServerAccessQueryServiceModeResponse;
    }
}
