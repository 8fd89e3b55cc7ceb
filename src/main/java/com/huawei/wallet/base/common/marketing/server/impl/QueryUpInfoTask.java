/*
 * Builds, sends and decodes the "query.up.info" wallet server call. prepareRequestStr first gets a
 * standard header from JSONHelper, then createDataStr wraps that header with the optional query
 * flag, and the request string is made from the merchant ID and RSA key index. Replies come back
 * through readSuccessResponse, where the inherited resolveResponse fills a QueryUpInfoResponse,
 * and through makeResponseData, which copies login and device data. Failures go through
 * readErrorResponse, which maps transport error codes onto the response's returnCode.
 */
package com.huawei.wallet.base.common.marketing.server.impl;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.common.marketing.server.model.DeviceInfo;
import com.huawei.wallet.base.common.marketing.server.model.UserLoginInfo;
import com.huawei.wallet.base.common.marketing.server.request.QueryUpInfoRequest;
import com.huawei.wallet.base.common.marketing.server.response.QueryUpInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryUpInfoTask extends BaseWalletTask<QueryUpInfoResponse, QueryUpInfoRequest> {
    /**
     * Placed in the request header so the server knows which operation is asked for.
     */
    public static final String SERVICE_NAME = "query.up.info";
    public static final String TAG = "QueryUpInfoTask";

    public QueryUpInfoTask(Context context, String mTransportUrl) {
        super(context, mTransportUrl);
    }

    /**
     * Returns null when no header is given. Otherwise it returns {"header": headerObject} and adds
     * "queryRangeFlag" only when the request's query string is not empty. If a put throws, the
     * object built so far is still returned. mReqObj is used without a null check.
     */
    public final JSONObject createDataStr(JSONObject headerObject, QueryUpInfoRequest mReqObj) {
        JSONObject headerStr = null;
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                headerStr = new JSONObject();
                headerStr.put("header", headerObject);
                if (!StringUtil.isEmpty(mReqObj.getQueryInfo(), true)) {
                    headerStr.put("queryRangeFlag", mReqObj.getQueryInfo());
                }
            } catch (JSONException e) {
                LogC.errorWithThrowableFlag(TAG, " createDataStr parse json error:", e, true);
            }
        }
        return headerStr;
    }

    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public String getTag() {
        return TAG;
    }

    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public String prepareRequestStr(QueryUpInfoRequest reqObj) {
        // The header carries the transaction ID, the service name and whether a service-token
        // check is needed; the request's merchant ID and RSA key index then go to JSONHelper to
        // build the final request string.
        JSONObject dataObject = createDataStr(JSONHelper.createHeaderObject(reqObj.getSrcTransactionID(), SERVICE_NAME, reqObj.getIsNeedServiceTokenAuth()), reqObj);
        return JSONHelper.prepareRequestStr(reqObj.getMerchantID(), reqObj.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public QueryUpInfoResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + errorCode, false);
        QueryUpInfoResponse queryUpInfoResponseErr = new QueryUpInfoResponse();
        queryUpInfoResponseErr.returnCode = errorCode;
        if (-1 == errorCode) {
            queryUpInfoResponseErr.returnCode = -1;
        } else if (-3 == errorCode) {
            queryUpInfoResponseErr.returnCode = 1;
        } else if (-2 == errorCode) {
            queryUpInfoResponseErr.returnCode = -2;
        } else {
            LogC.infoWithFlag(TAG, "others", false);
        }
        return queryUpInfoResponseErr;
    }

    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public QueryUpInfoResponse readSuccessResponse(String dataStr) {
        LogC.infoWithFlag(TAG, "readSuccessResponse Success", false);
        QueryUpInfoResponse queryUpInfoResponse = new QueryUpInfoResponse();
        resolveResponse(queryUpInfoResponse, dataStr);
        return queryUpInfoResponse;
    }

    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonResult) throws JSONException {
        JSONObject userLoginInfoJson;
        if (response instanceof QueryUpInfoResponse) {
            QueryUpInfoResponse mResp = (QueryUpInfoResponse) response;
            if (jsonResult.has("userLoginInfo") && (userLoginInfoJson = jsonResult.getJSONObject("userLoginInfo")) != null) {
                UserLoginInfo loginInfo = new UserLoginInfo();
                loginInfo.setRegisterTime(JSONHelper.optString(userLoginInfoJson, "registerTime"));
                mResp.setUserLoginInfo(loginInfo);
            }
            if (jsonResult.has("deviceIDList")) {
                // getJSONArray throws JSONException when the value is not an array, and that
                // exception propagates out of this method.
                JSONArray deviceInfoArray = jsonResult.getJSONArray("deviceIDList");
                if (deviceInfoArray != null) {
                    List<DeviceInfo> infoList = new ArrayList<>();
                    for (int index = 0; index < deviceInfoArray.length(); index++) {
                        JSONObject deviceInfoObject = deviceInfoArray.getJSONObject(index);
                        if (deviceInfoObject != null) {
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.setTerminalType(JSONHelper.optString(deviceInfoObject, "terminalType"));
                            deviceInfo.setLoginTime(JSONHelper.optString(deviceInfoObject, "loginTime"));
                            infoList.add(deviceInfo);
                        }
                    }
                    mResp.setDeviceInfoList(infoList);
                }
            }
        } else {
            // Any other response type is only logged and left unchanged.
            LogC.errorWithFlagRaw(TAG, "response instanceof QueryUpInfoResponse is false", false);
        }
    }

    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public int getErrorLogConstant() {
        return 0;
    }
}
