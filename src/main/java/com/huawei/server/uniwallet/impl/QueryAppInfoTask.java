/*
 * Requests application details for a set of bank product IDs with the get.applications command,
 * and turns the reply into a list of BankAppInfo. prepareRequestStr validates the request and
 * builds a header. createProductIdsDataObject puts the IDs in a productids array, and
 * JSONHelper.createRequestStr wraps everything. On success the body goes to the inherited
 * resolveResponse. makeResponseData walks the data array and appends one parsed BankAppInfo per
 * element, skipping any that fail to parse.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;

import com.huawei.server.uniwallet.request.QueryAppInfoRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.QueryAppInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.BankAppInfo;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryAppInfoTask extends BaseWalletTask<QueryAppInfoResponse, QueryAppInfoRequest> {
    public static final String TAG = "QueryAppInfoTask";
    public static final String COMMANDER = "get.applications";

    public QueryAppInfoTask(Context context, String targetDevId) {
        super(context, targetDevId);
    }

    /**
     * Copies seven string fields from their JSON keys (productid, appid, name, hotline, pkgName,
     * logo, website) into a new BankAppInfo. Returns null for a null input, or when any read
     * throws JSONException, so the caller drops that entry. The error report passes no exception
     * object.
     */
    public final BankAppInfo parseBankAppInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        BankAppInfo appInfo = new BankAppInfo();
        try {
            appInfo.setBankProductID(JSONHelper.getStringValue(jsonObject, "productid"));
            appInfo.setAppID(JSONHelper.getStringValue(jsonObject, "appid"));
            appInfo.setName(JSONHelper.getStringValue(jsonObject, "name"));
            appInfo.setHotLine(JSONHelper.getStringValue(jsonObject, "hotline"));
            appInfo.setPkgName(JSONHelper.getStringValue(jsonObject, "pkgName"));
            appInfo.setLogoPicUrl(JSONHelper.getStringValue(jsonObject, "logo"));
            appInfo.setBankWebsite(JSONHelper.getStringValue(jsonObject, "website"));
            return appInfo;
        } catch (JSONException e) {
            LogC.errorAndReport(TAG, " QueryAppInfoResponse readSuccessResponse, JSONException : ", null, 907118110, LogErrorConstant.buildErrorInfo("QueryAppInfoTask.createAppInfoItemFromJson", "JSONException"), false, true);
            return null;
        }
    }

    /**
     * Returns null when the header is null, when productIds is null or empty, or on a
     * JSONException. An empty set therefore passes prepareRequestStr's null check but produces a
     * null data object, and that null is still handed to createRequestStr.
     */
    public final JSONObject createProductIdsDataObject(JSONObject header, QueryAppInfoRequest xxRequest) {
        if (header == null) {
            return null;
        }
        try {
            Set<String> productIds = xxRequest.productIds;
            if (productIds != null && productIds.size() > 0) {
                JSONObject dataObject = new JSONObject();
                dataObject.put("header", header);
                // The ID set becomes a JSON array whose order follows the set's iteration order.
                dataObject.put("productids", new JSONArray(xxRequest.productIds));
                return dataObject;
            }
        } catch (JSONException e) {
            LogC.errorWithThrowable(TAG, " QueryAppInfoResponse createDataStr parse json error:", e, true);
        }
        return null;
    }

    @Override
    public String prepareRequestStr(QueryAppInfoRequest xxRequest) {
        // Transaction ID and merchant ID are required, and productIds must be non-null. Otherwise
        // no request is built and null is returned.
        if (xxRequest == null || StringUtil.isEmpty(xxRequest.getSrcTransactionID(), true) || StringUtil.isEmpty(xxRequest.getMerchantID(), true) || xxRequest.productIds == null) {
            LogC.info(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject dataObject = createProductIdsDataObject(JSONHelper.createHeader(xxRequest.getSrcTransactionID(), "get.applications", xxRequest.getIsNeedServiceTokenAuth()), xxRequest);
        return JSONHelper.createRequestStr(xxRequest.getMerchantID(), xxRequest.getRsaKeyIndex(), dataObject, this.mContext);
    }

    /**
     * Keeps the incoming code except -3, which becomes 1. For example, -1 stays -1 and 401 stays
     * 401.
     */
    @Override
    public QueryAppInfoResponse readErrorResponse(int returnCode) {
        QueryAppInfoResponse errorRsp = new QueryAppInfoResponse();
        errorRsp.returnCode = returnCode;
        if (-1 == returnCode) {
            errorRsp.returnCode = -1;
        } else if (-3 == returnCode) {
            errorRsp.returnCode = 1;
        } else if (-2 == returnCode) {
            errorRsp.returnCode = -2;
        }
        LogC.debug(TAG, "query app info, returnCode = " + errorRsp.returnCode, false);
        return errorRsp;
    }

    /**
     * Logs the whole response string, then fills the response through the inherited
     * resolveResponse.
     */
    @Override
    public QueryAppInfoResponse readSuccessResponse(String successRspStr) {
        LogC.info(TAG, "QueryAppInfoResponse readSuccessResponse response str : " + successRspStr, true);
        QueryAppInfoResponse response = new QueryAppInfoResponse();
        resolveResponse(response, successRspStr);
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 907118176;
    }

    @Override
    public String getTag() {
        return "QueryAppInfoTask readSuccessResponse ";
    }

    /**
     * Runs only for a QueryAppInfoResponse, and only when the object has a data key. Unlike the
     * other tasks, JSONExceptions are not caught here: a data value that is not an array, or an
     * element that is not an object, propagates to the caller. Entries that parseBankAppInfo
     * rejects are skipped, so three elements with one unreadable field yield two BankAppInfo
     * items.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse rspObj, JSONObject jsonObject) throws JSONException {
        if (rspObj instanceof QueryAppInfoResponse) {
            QueryAppInfoResponse response = (QueryAppInfoResponse) rspObj;
            if (jsonObject.has("data")) {
                JSONArray appInfoJArray = jsonObject.getJSONArray("data");
                int length = appInfoJArray.length();
                for (int i = 0; i < length; i++) {
                    BankAppInfo appInfo = parseBankAppInfo(appInfoJArray.getJSONObject(i));
                    if (appInfo != null) {
                        response.appInfos.add(appInfo);
                    }
                }
            }
        }
    }
}
