/*
 * Performs the bonus-point open-flag call on top of BasePassCardTask. The constructor builds the
 * HTTP headers from the request. prepareRequestStr validates the request and serializes it with an
 * added "header" object, and the response is parsed by readSuccessResponse or synthesized by
 * readErrorResponse. Both the header object and the URL use OPEN_FLAG_PATH, so the two stay in
 * step.
 */
package com.huawei.wallet.bonuspoint;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.server.uniwallet.impl.BasePassCardTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.restclienthttp.BaseRestClient;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryBonusPointTask extends BasePassCardTask<QueryBonusPointResponse, QueryBonusPointRequest> {
    public static final String OPEN_FLAG_PATH = "point/v1/pointOpenFlag";
    public static final String TAG = QueryBonusPointTask.class.getSimpleName();

    public QueryBonusPointTask(Context ctx, String url, QueryBonusPointRequest request) {
        // Headers are computed before the superclass runs, from the request passed in; a request
        // without an access token or device info yields null headers.
        super(ctx, url, 2, buildHeaders(request));
    }

    /**
     * Starts from BaseRestClient's default map and adds the Authorization, appVersion, countryCode
     * and Accept entries.
     */
    public static Map<String, String> buildHeaders(QueryBonusPointRequest request) {
        if (request == null || request.getAccessToken() == null || request.getDeviceInfo() == null) {
            LogC.errorWithFlagRaw(TAG, "getMyCenterHeadMaps invalid request", false);
            return null;
        }
        Map<String, String> headMap = BaseRestClient.getDefaultMaps();
        // Escaped slashes in the token ("\/") are turned back into "/" before it goes into the
        // Bearer header.
        headMap.put("Authorization", "Bearer " + request.getAccessToken().replace("\\/", "/"));
        headMap.put("appVersion", String.valueOf(request.getDeviceInfo().getAppVersionCode()));
        headMap.put("countryCode", request.getHomeCountry());
        headMap.put("Accept", "application/json");
        return headMap;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject resultJson) throws JSONException {
        // Only logs; the response object itself comes from readSuccessResponse.
        LogC.infoWithFlag(TAG, "makeResponseData", false);
    }

    /**
     * Gson serializes every request field, inherited ones included, then the header object is
     * added under "header". Returns null when headerObject is null or the Gson output cannot be
     * parsed, which prepareRequestStr turns into an empty string.
     */
    public final JSONObject buildRequestJson(JSONObject headerObject, QueryBonusPointRequest request) {
        JSONObject DataJson = null;
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, "createDataStr, headerObject is null.", false);
        } else {
            try {
                DataJson = new JSONObject(new Gson().toJson(request));
                DataJson.put("header", headerObject);
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "createDataStr parse json error:", false);
            }
        }
        LogC.debugWithFlag(TAG, "createDataStr json is null: " + (DataJson == null), false);
        return DataJson;
    }

    /**
     * Requires only a non-null request with a non-empty access token; the other fields are not
     * checked.
     */
    public final boolean isRequestValid(QueryBonusPointRequest request) {
        if (request == null) {
            LogC.errorWithFlagRaw(TAG, "isRequestValid prepareRequestStr: request is null", false);
            return false;
        } else if (!StringUtil.isEmpty(request.getAccessToken(), true)) {
            return true;
        } else {
            LogC.errorWithFlagRaw(TAG, "isRequestValid prepareRequestStr: request.getAccessToken() isEmpty", false);
            return false;
        }
    }

    @Override
    public String prepareRequestStr(QueryBonusPointRequest request) {
        if (!isRequestValid(request)) {
            return "";
        }
        JSONObject secureReq = buildRequestJson(JSONHelper.createHeaderObject(request.getSrcTransactionID(), OPEN_FLAG_PATH, request.getIsNeedServiceTokenAuth()), request);
        String returnString = "";
        if (secureReq != null) {
            // JSONObject escapes '/' as "\/"; restore plain slashes
            returnString = secureReq.toString().replace("\\/", "/");
        }
        LogC.debugWithFlag(TAG, "prepareRequestStr returnString length = " + returnString.length(), false);
        return returnString;
    }

    @Override
    public QueryBonusPointResponse readErrorResponse(int responseCode) {
        QueryBonusPointResponse response = new QueryBonusPointResponse();
        response.setReturnCode(responseCode);
        response.setReturnDesc(String.valueOf(responseCode));
        return response;
    }

    @Override
    public QueryBonusPointResponse readSuccessResponse(String responseString) {
        return StringUtil.fromJson(responseString, QueryBonusPointResponse.class);
    }
}
