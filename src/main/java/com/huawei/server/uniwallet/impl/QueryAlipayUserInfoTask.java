/*
 * Builds the signed request body for a user-info lookup and turns the server's replies into a
 * typed response. prepareRequestStr checks the request, builds a header for the command
 * "get.alipay.userinfo", and adds the app id and auth result through createUserInfoData. It then
 * hands that object to JSONHelper.createRequestStr with the merchant ID and RSA key index.
 * readErrorResponse maps transport error codes. readSuccessResponse passes the raw text to the
 * inherited resolveResponse. makeResponseData copies the user fields from a result object onto the
 * response.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;

import com.huawei.server.uniwallet.request.QueryAlipayUserInfoRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.QueryAlipayUserInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryAlipayUserInfoTask extends BaseWalletTask<QueryAlipayUserInfoResponse, QueryAlipayUserInfoRequest> {
    private static final String TAG = QueryAlipayUserInfoTask.class.getSimpleName();

    public QueryAlipayUserInfoTask(Context context, String url) {
        super(context, url);
    }

    @Override
    protected String prepareRequestStr(QueryAlipayUserInfoRequest request) {
        // All four fields are required, and each is checked with the second argument true. The
        // response fields below are read with false instead. Any missing one stops the request
        // here, and null is returned before a header is built.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) || StringUtil.isEmpty(request.getMerchantID(), true) || StringUtil.isEmpty(request.getAliUserInfoAppid(), true) || StringUtil.isEmpty(request.getDoAuthResult(), true)) {
            LogC.d(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        // If createHeaderStr yields null, createUserInfoData returns null, and that null is still
        // passed on to createRequestStr.
        JSONObject itemDataStr = createUserInfoData(JSONHelper.createHeaderStr(request.getSrcTransactionID(), "get.alipay.userinfo", request.getIsNeedServiceTokenAuth()), request);
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), itemDataStr, this.mContext);
    }

    /**
     * Returns null when the header is null or either body field is empty. It also returns null
     * when a put throws JSONException, so callers never get a half-built object.
     */
    private JSONObject createUserInfoData(JSONObject headerStr, QueryAlipayUserInfoRequest request) {
        JSONObject itemDataStr = null;
        if (headerStr == null) {
            return null;
        }
        try {
            // Repeats the emptiness check from prepareRequestStr, so this method only builds the
            // body when both fields are present.
            if (!StringUtil.isEmpty(request.getAliUserInfoAppid(), true) && !StringUtil.isEmpty(request.getDoAuthResult(), true)) {
                JSONObject userInfoData = new JSONObject();
                userInfoData.put("header", headerStr);
                userInfoData.put("appid", request.getAliUserInfoAppid());
                userInfoData.put("doAuthResult", request.getDoAuthResult());
                // Assigned only after every put has succeeded, so an exception midway leaves the
                // result null.
                itemDataStr = userInfoData;
            }
        } catch (JSONException e) {
            LogC.e(TAG, "QueryAlipayUserInfoResponse createDataStr parse json error: occur JSONException", false);
        }
        return itemDataStr;
    }

    @Override
    protected QueryAlipayUserInfoResponse readErrorResponse(int errorCode) {
        // Starts from the raw code. -1 and -2 pass through, and -3 is rewritten to 1. Any other
        // value, for example -5, keeps its raw value and reaches the log below as -5.
        QueryAlipayUserInfoResponse response = new QueryAlipayUserInfoResponse();
        response.returnCode = errorCode;
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        } else {
            // Reached for every code other than -1, -2 and -3. The raw code set above is kept.
            LogC.i(TAG, "query alipay user info, errorCode is null", false);
        }
        LogC.i(TAG, "query alipay user info, returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    protected QueryAlipayUserInfoResponse readSuccessResponse(String responseStr) {
        LogC.i(TAG, "readSuccessResponse Success", false);
        QueryAlipayUserInfoResponse response = new QueryAlipayUserInfoResponse();
        // resolveResponse is inherited from BaseWalletTask and fills the freshly created response
        // from the raw string.
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject resultObj) {
        // Responses of any other type are ignored without logging.
        if (response instanceof QueryAlipayUserInfoResponse) {
            QueryAlipayUserInfoResponse userInfoResponse = (QueryAlipayUserInfoResponse) response;
            try {
                // Each of the five keys is set only when its value is non-empty. An absent key
                // leaves that field as it was. The keys are read in a fixed order (userid, avatar,
                // email, mobile, nickName). If one read throws, the later keys are skipped, but
                // the fields already set are kept.
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(resultObj, "userid"), false)) {
                    userInfoResponse.setAliUserInfoUserid(JSONHelper.getStringValue(resultObj, "userid"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(resultObj, "avatar"), false)) {
                    userInfoResponse.setAvatar(JSONHelper.getStringValue(resultObj, "avatar"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(resultObj, "email"), false)) {
                    userInfoResponse.setEmail(JSONHelper.getStringValue(resultObj, "email"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(resultObj, "mobile"), false)) {
                    userInfoResponse.setMobile(JSONHelper.getStringValue(resultObj, "mobile"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(resultObj, "nickName"), false)) {
                    userInfoResponse.setNickName(JSONHelper.getStringValue(resultObj, "nickName"));
                }
            } catch (JSONException e) {
                LogC.e(TAG, "QueryAlipayUserInfoResponse readSuccessResponse, JSONException : occur JSONException", false);
            }
        }
    }

    @Override
    public int getErrorLogConstant() {
        // Error-log value for this task. The push-token and QR-event tasks in this package return
        // different values.
        return 907125131;
    }

    @Override
    public String getTag() {
        // Includes a trailing space and is separate from TAG, which is the simple class name
        // without it.
        return "QueryAlipayUserInfoTask ";
    }
}
