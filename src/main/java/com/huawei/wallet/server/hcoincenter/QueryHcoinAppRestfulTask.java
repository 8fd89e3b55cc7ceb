/*
 * Queries the Hcoin app list over a REST path and turns the reply into a
 * QueryHcoinAppInfoResponse. buildRequestParams sends only the shortCountry value.
 * readSuccessResponse hands the body to the inherited resolveResponse. makeResponseData fills the
 * bank recharge text and the app list from a data object, building each entry with
 * createAppInfoFromJson. Failures go through readErrorResponse, which wraps the return code in an
 * otherwise empty response.
 */
package com.huawei.wallet.server.hcoincenter;

import android.content.Context;

import com.huawei.oto.logic.intent.HcoinAppInfo;
import com.huawei.server.uniwallet.impl.BaseWalletGetRestfulTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryHcoinAppRestfulTask extends BaseWalletGetRestfulTask<QueryHcoinAppInfoResponse, QueryHcoinAppRequest> {
    public static final String API_PATH = "/api/v1/client/hwcoinapp";
    public static final String LOG_TAG = "QueryHcoinAppRestfulTask";

    public QueryHcoinAppRestfulTask(Context context, String countryCode) {
        super(context, countryCode, API_PATH);
    }

    @Override
    public JSONObject buildRequestParams(QueryHcoinAppRequest request) {
        // If the put fails, null is returned instead of a partial object, so callers get no params
        // at all.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("shortCountry", request.getShortCountry());
            return requestJson;
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "prepareJSONObjectByRequest parse json error", false);
            return null;
        }
    }

    @Override
    public QueryHcoinAppInfoResponse readErrorResponse(int returnCode) {
        QueryHcoinAppInfoResponse response = new QueryHcoinAppInfoResponse();
        response.returnCode = returnCode;
        // Code -3 is reported to callers as 1; every other code passes through unchanged, so -1
        // stays -1.
        if (-3 == returnCode) {
            response.returnCode = 1;
        }
        LogC.infoWithFlag(LOG_TAG, "QueryHcoinAppInfoResponse, returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    public QueryHcoinAppInfoResponse readSuccessResponse(String responseStr) {
        LogC.debugWithFlag(LOG_TAG, "QueryHcoinAppInfoResponse readSuccessResponse.", true);
        QueryHcoinAppInfoResponse response = new QueryHcoinAppInfoResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 907118176;
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse mserverResponse, JSONObject dataObj) throws JSONException {
        if (mserverResponse instanceof QueryHcoinAppInfoResponse) {
            QueryHcoinAppInfoResponse response = (QueryHcoinAppInfoResponse) mserverResponse;
            // The recharge text is set only when it is non-empty, so an absent or blank value
            // leaves the field null.
            if (!StringUtil.isEmpty(JSONHelper.getStringValue(dataObj, "bankRechargeHwCoin"), false)) {
                response.setBankRechargeHwCoin(JSONHelper.getStringValue(dataObj, "bankRechargeHwCoin"));
            }
            if (dataObj.has("apps")) {
                JSONArray jsonAppsArray = dataObj.getJSONArray("apps");
                int len = jsonAppsArray.length();
                // Entries are appended to the response's existing list in array order. An entry
                // that fails to parse is skipped rather than failing the whole reply, but
                // getJSONObject on an element that is not an object still throws out of this
                // method.
                for (int index = 0; index < len; index++) {
                    HcoinAppInfo appItem = createAppInfoFromJson(jsonAppsArray.getJSONObject(index));
                    if (appItem != null) {
                        response.getApps().add(appItem);
                    }
                }
            }
        }
    }

    public final HcoinAppInfo createAppInfoFromJson(JSONObject mJsonApp) {
        if (mJsonApp == null) {
            return null;
        }
        HcoinAppInfo appInfo = new HcoinAppInfo();
        // A JSONException from any single read drops the whole entry and returns null. Keys map as
        // written, so appOrder feeds the app type and downloadUrl feeds the icon URL.
        try {
            appInfo.setAppType(JSONHelper.getIntValue(mJsonApp, "appOrder"));
            appInfo.setAppName(JSONHelper.getStringValue(mJsonApp, "appUrl"));
            appInfo.setNameEn(JSONHelper.getStringValue(mJsonApp, "appEnName"));
            appInfo.setNameZh(JSONHelper.getStringValue(mJsonApp, "appCnName"));
            appInfo.setIconUrl(JSONHelper.getStringValue(mJsonApp, "downloadUrl"));
            appInfo.setPackageName(JSONHelper.getStringValue(mJsonApp, "packageName"));
            appInfo.setSummary(JSONHelper.getStringValue(mJsonApp, "campaignContent"));
        } catch (JSONException e) {
            LogC.logFull(LOG_TAG, " QueryHcoinAppInfoResponse readSuccessResponse, JSONException : ", null, 907118110, LogErrorConstant.buildErrorInfo("QueryHcoinAppInfoResponse.createAppInfoItemFromJson", "createAppInfoItemFromJson JSONException"), false, true);
            return null;
        }
        return appInfo;
    }
}
