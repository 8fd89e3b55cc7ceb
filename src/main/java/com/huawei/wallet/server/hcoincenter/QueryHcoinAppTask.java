/*
 * Sends the Hcoin app query as the service command query.hwcoin.app and parses the reply into a
 * QueryHcoinAppInfoResponse. prepareRequestStr checks the request and builds a header via
 * JSONHelper. createDataJson wraps that header together with shortCountry, and the result goes to
 * JSONHelper.buildRequestStr with the merchant ID and RSA key index. Replies take the same path as
 * the REST variant: readSuccessResponse delegates to the inherited resolveResponse, and
 * makeResponseData fills the recharge text and the app list.
 */
package com.huawei.wallet.server.hcoincenter;

import android.content.Context;

import com.huawei.oto.logic.intent.HcoinAppInfo;
import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryHcoinAppTask extends BaseWalletTask<QueryHcoinAppInfoResponse, QueryHcoinAppRequest> {
    public static final String LOG_TAG = "QueryHcoinAppTask";
    public static final String SERVICE_NAME = "query.hwcoin.app";

    public QueryHcoinAppTask(Context context, String deviceid) {
        super(context, deviceid);
    }

    @Override
    public String prepareRequestStr(QueryHcoinAppRequest paramData) {
        // A null request, or a blank transaction ID or merchant ID, yields a null request string
        // before any JSON is built.
        if (paramData == null || StringUtil.isEmpty(paramData.getSrcTransactionID(), true) || StringUtil.isEmpty(paramData.getMerchantID(), true)) {
            LogC.debugWithFlag(LOG_TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        return JSONHelper.buildRequestStr(paramData.getMerchantID(), paramData.getRsaKeyIndex(), createDataJson(JSONHelper.createHeaderObject(paramData.getSrcTransactionID(), SERVICE_NAME, paramData.getIsNeedServiceTokenAuth()), paramData), this.mContext);
    }

    public final JSONObject createDataJson(JSONObject header, QueryHcoinAppRequest paramData) {
        // A null header yields null here, and that null is still passed on to buildRequestStr.
        if (header == null) {
            return null;
        }
        JSONObject dataJson = null;
        try {
            // On a JSONException the object already created is returned rather than null, so the
            // body may hold the header but no shortCountry.
            dataJson = new JSONObject();
            dataJson.put("header", header);
            dataJson.put("shortCountry", paramData.getShortCountry());
        } catch (JSONException e) {
            LogC.error(LOG_TAG, " QueryHcoinAppTask createDataStr parse json error.", true);
        }
        return dataJson;
    }

    @Override
    public QueryHcoinAppInfoResponse readErrorResponse(int responseCode) {
        QueryHcoinAppInfoResponse response = new QueryHcoinAppInfoResponse();
        response.returnCode = responseCode;
        // Codes -1 and -2 are kept as they are, -3 becomes 1, and any other code is copied
        // unchanged, so only -3 is actually remapped.
        if (-1 == responseCode) {
            response.returnCode = -1;
        } else if (-3 == responseCode) {
            response.returnCode = 1;
        } else if (-2 == responseCode) {
            response.returnCode = -2;
        }
        LogC.infoWithFlag(LOG_TAG, "QueryHcoinAppInfoResponse, returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    public QueryHcoinAppInfoResponse readSuccessResponse(String responseReader) {
        LogC.debugWithFlag(LOG_TAG, "QueryHcoinAppInfoResponse readSuccessResponse.", true);
        QueryHcoinAppInfoResponse response = new QueryHcoinAppInfoResponse();
        resolveResponse(response, responseReader);
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 907118176;
    }

    @Override
    public String getTag() {
        // Unlike LOG_TAG, which this class's own log calls use, this longer text is what getTag
        // callers receive.
        return "QueryHcoinAppTask readSuccessResponse ";
    }

    @Override
    public void makeResponseData(CardServerBaseResponse mserverResponse, JSONObject dataObj) throws JSONException {
        if (mserverResponse instanceof QueryHcoinAppInfoResponse) {
            QueryHcoinAppInfoResponse response = (QueryHcoinAppInfoResponse) mserverResponse;
            // Only a non-empty recharge text is copied; otherwise the field stays null.
            if (!StringUtil.isEmpty(JSONHelper.getStringValue(dataObj, "bankRechargeHwCoin"), false)) {
                response.setBankRechargeHwCoin(JSONHelper.getStringValue(dataObj, "bankRechargeHwCoin"));
            }
            if (dataObj.has("apps")) {
                JSONArray jsonAppsArray = dataObj.getJSONArray("apps");
                int len = jsonAppsArray.length();
                // Parsed entries are appended in array order to the response's existing list.
                // Entries for which createAppInfoFromJson returns null are left out.
                for (int index = 0; index < len; index++) {
                    HcoinAppInfo appItem = createAppInfoFromJson(jsonAppsArray.getJSONObject(index));
                    if (appItem != null) {
                        response.getApps().add(appItem);
                    }
                }
            }
        }
    }

    private HcoinAppInfo createAppInfoFromJson(JSONObject mJsonApp) {
        if (mJsonApp == null) {
            return null;
        }
        HcoinAppInfo appInfo = new HcoinAppInfo();
        // A JSONException from any single read discards the entry and returns null, so a partly
        // read entry never reaches the list. Keys map as written, so appUrl goes into the app name
        // and campaignContent into the summary.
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
