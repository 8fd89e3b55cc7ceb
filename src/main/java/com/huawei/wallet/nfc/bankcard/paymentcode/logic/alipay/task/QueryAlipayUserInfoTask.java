/*
 * Builds and sends the server request that exchanges an Alipay authorization result for the user's
 * profile, then reads the reply. The framework from BaseWalletTask calls prepareRequestStr to
 * build the body. That method adds a header for the "get.alipay.userinfo" command, then a data
 * object with the app id, auth result and device id, and wraps it all with the merchant id and RSA
 * key index. Network failures are turned into return codes by readErrorResponse, and successful
 * replies go to resolveResponse. makeResponseData copies the user fields out of the reply JSON.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.server.uniwallet.response.QueryAlipayUserInfoResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.request.QueryAlipayUserInfoRequest;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryAlipayUserInfoTask
        extends BaseWalletTask<QueryAlipayUserInfoResponse, QueryAlipayUserInfoRequest> {
    public QueryAlipayUserInfoTask(Context ctx, String serviceUrl) {
        super(ctx, serviceUrl);
    }

    @Override
    protected String prepareRequestStr(QueryAlipayUserInfoRequest alipayRequest) {
        // Transaction id, merchant id, app id and auth result must all be non-empty; otherwise no
        // request string is built and null is returned.
        if ((alipayRequest == null) || StringUtil.isEmpty(alipayRequest.getSrcTransactionID(), true)
                || StringUtil.isEmpty(alipayRequest.getMerchantID(), true)
                || StringUtil.isEmpty(alipayRequest.getAliUserInfoAppId(), true)
                || StringUtil.isEmpty(alipayRequest.getDoAuthResult(), true)) {
            LogC.d("QueryAlipayUserInfoTask", " prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject headerStr = JSONHelper.createHeaderStr(alipayRequest.getSrcTransactionID(),
                "get.alipay.userinfo", alipayRequest.getIsNeedServiceTokenAuth());
        // A null header or a failed field check in createDataStr gives a null data object, which
        // is handed on to createRequestStr as it is.
        JSONObject dataStr = createDataStr(headerStr, alipayRequest);
        return JSONHelper.createRequestStr(alipayRequest.getMerchantID(), alipayRequest.getRsaKeyIndex(), dataStr,
                this.mContext);
    }

    private JSONObject createDataStr(JSONObject headerStr, QueryAlipayUserInfoRequest alipayRequest) {
        if (headerStr == null) {
            return null;
        }
        JSONObject dataStr = null;
        try {
            // Device id is checked only here and not in prepareRequestStr, so an empty device id
            // reaches this point and gives a null data object.
            if (StringUtil.isEmpty(alipayRequest.getAliUserInfoAppId(), true)
                    || StringUtil.isEmpty(alipayRequest.getDoAuthResult(), true)
                    || StringUtil.isEmpty(alipayRequest.getDeviceId(), true)) {
                return null;
            }
            dataStr = new JSONObject();
            dataStr.put("header", headerStr);
            dataStr.put("appid", alipayRequest.getAliUserInfoAppId());
            dataStr.put("doAuthResult", alipayRequest.getDoAuthResult());
            dataStr.put("deviceId", alipayRequest.getDeviceId());
        } catch (JSONException e) {
            LogC.e("QueryAlipayUserInfoTask", " QueryAlipayUserInfoResponse createDataStr parse json error:", false);
        }
        return dataStr;
    }

    @Override
    protected QueryAlipayUserInfoResponse readErrorResponse(int netError) {
        QueryAlipayUserInfoResponse response = new QueryAlipayUserInfoResponse();
        response.returnCode = netError;
        if (-1 == netError) {
            response.returnCode = -1;
        } else if (-3 == netError) {
            response.returnCode = 1;
        } else if (-2 == netError) {
            response.returnCode = -2;
        }
        LogC.i("QueryAlipayUserInfoTask", "query alipay user info, returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    protected QueryAlipayUserInfoResponse readSuccessResponse(String respStr) {
        LogC.d("QueryAlipayUserInfoTask", "QueryAlipayUserInfoResponse readSuccessResponse response str : ", true);
        QueryAlipayUserInfoResponse response = new QueryAlipayUserInfoResponse();
        resolveResponse(response, respStr);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jsonObject) {
        if (cardServerBaseResponse instanceof QueryAlipayUserInfoResponse) {
            QueryAlipayUserInfoResponse response = (QueryAlipayUserInfoResponse) cardServerBaseResponse;
            try {
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(jsonObject, "userid"), false)) {
                    response.setAliUserInfoUserid(JSONHelper.getStringValue(jsonObject, "userid"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(jsonObject, "avatar"), false)) {
                    response.setAvatar(JSONHelper.getStringValue(jsonObject, "avatar"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(jsonObject, "email"), false)) {
                    response.setEmail(JSONHelper.getStringValue(jsonObject, "email"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(jsonObject, "mobile"), false)) {
                    response.setMobile(JSONHelper.getStringValue(jsonObject, "mobile"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(jsonObject, "nickName"), false)) {
                    response.setNickName(JSONHelper.getStringValue(jsonObject, "nickName"));
                }
            } catch (JSONException e) {
                // The logged code and the location and error map are passed to LogC together with
                // the message.
                LogC.e("QueryAlipayUserInfoTask", " QueryAlipayUserInfoResponse readSuccessResponse, JSONException : ",
                        new JSONException("QueryAlipayUserInfoTask makeResponseData JSONException"),
                        907118110,
                        LogErrorConstant.getLocalAndErrMap("QueryAlipayUserInfoTask.makeResponseData", "JSONException"),
                        false, false);
            }
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 907125131;
    }

    @Override
    public String getTag() {
        return "QueryAlipayUserInfoTask ";
    }
}
