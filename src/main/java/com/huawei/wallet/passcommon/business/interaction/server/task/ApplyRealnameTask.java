/*
 * Prepares the request for "/api/v1/client/applyRealName" and fills an ApplyRealnameResponse from
 * the reply. The body is returned as plain JSON text from data.toString(), not passed through
 * JSONHelper.prepareRequestStr. prepareRequestStr requires a request with a non-blank source
 * transaction ID and merchant ID. makeResponseData reads the serial number, channel parameters,
 * error details and a list of strategies.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.entity.ErrorInfo;
import com.huawei.wallet.passcommon.business.interaction.server.request.ApplyRealnameRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.ApplyRealnameResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRealnameTask extends BasePassCardTask<ApplyRealnameResponse, ApplyRealnameRequest> {
    public static final String TAG = "ApplyRealnameTask";

    public ApplyRealnameTask(Context context, String transCode) {
        super(context, transCode);
    }

    /**
     * Values go under the keys shown: realName under "authImageType", idNumber under
     * "collectImageType" and phoneNumber under "userInfoType". Unlike the pass tasks, a
     * JSONException here yields null rather than a partial object.
     */
    public final JSONObject createRequestData(JSONObject headerStr, ApplyRealnameRequest requestParams) {
        if (headerStr == null) {
            LogC.errorWithFlagRaw(TAG, " createRequestData headerStr is null.", false);
            return null;
        }
        JSONObject dataStr = new JSONObject();
        try {
            dataStr.put("header", headerStr);
            dataStr.put("authType", requestParams.getAuthType());
            dataStr.put("authImageType", requestParams.getRealName());
            dataStr.put("collectImageType", requestParams.getIdNumber());
            dataStr.put("userInfoType", requestParams.getPhoneNumber());
            return dataStr;
        } catch (JSONException e) {
            LogC.error(TAG, "createRequestData JSONException");
            return null;
        }
    }

    @Override
    public String prepareRequestStr(ApplyRealnameRequest requestParams) {
        // Three cases return null: a null request, a blank source transaction ID or merchant ID,
        // or a body that could not be built.
        if (requestParams == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr request is null", false);
            return null;
        } else if (StringUtil.isEmpty(requestParams.getSrcTransactionID(), true) || StringUtil.isEmpty(requestParams.getMerchantID(), true)) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr invalid param", false);
            return null;
        } else {
            JSONObject data = createRequestData(JSONHelper.createHeaderObject(requestParams.getSrcTransactionID(), "/api/v1/client/applyRealName", requestParams.getIsNeedServiceTokenAuth()), requestParams);
            if (data != null) {
                return data.toString();
            }
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr data is null", false);
            return null;
        }
    }

    @Override
    public ApplyRealnameResponse readErrorResponse(int errorCode) {
        LogC.debugWithFlag(TAG, "readErrorResponse errorCode = " + errorCode, false);
        ApplyRealnameResponse response = new ApplyRealnameResponse();
        response.setReturnCode(errorCode);
        if (-1 == errorCode) {
            response.setReturnCode(-1);
        } else if (-3 == errorCode) {
            response.setReturnCode(1);
        } else if (-2 == errorCode) {
            response.setReturnCode(-2);
        } else {
            LogC.infoWithFlag(TAG, "readErrorResponse others " + errorCode, false);
        }
        return response;
    }

    @Override
    public ApplyRealnameResponse readSuccessResponse(String resultStr) {
        ApplyRealnameResponse response = new ApplyRealnameResponse();
        resolveResponse(response, resultStr);
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject data) throws JSONException {
        if (response instanceof ApplyRealnameResponse) {
            ApplyRealnameResponse rsp = (ApplyRealnameResponse) response;
            rsp.setMessage(data.optString("serialNo"));
            JSONObject jsonChannel = data.optJSONObject("channelParams");
            if (jsonChannel != null) {
                ApplyRealnameResponse.ChannelParams channelParams = new ApplyRealnameResponse.ChannelParams();
                channelParams.setChannelCode(jsonChannel.optString("pubKey"));
                rsp.setChannelParams(channelParams);
            }
            JSONObject jsonErrorInfo = data.optJSONObject("errorInfo");
            if (jsonErrorInfo != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setOriginalCode(jsonErrorInfo.optString("originalCode"));
                errorInfo.setCodeMsg(jsonErrorInfo.optString("codeMsg"));
                errorInfo.setErrorCode(jsonErrorInfo.optString("errorCode"));
                errorInfo.setCodeType(jsonErrorInfo.optString("codeType"));
                errorInfo.setSuggestion(jsonErrorInfo.optString("suggestion"));
                rsp.setErrorInfo(errorInfo);
            }
            JSONArray jsonArr = data.optJSONArray("strategies");
            if (jsonArr != null) {
                List<ApplyRealnameResponse.Strategy> mStrategies = new ArrayList<>();
                for (int i = 0; i < jsonArr.length(); i++) {
                    ApplyRealnameResponse.Strategy mStrategy = new ApplyRealnameResponse.Strategy();
                    JSONObject json = jsonArr.getJSONObject(i);
                    if (json != null) {
                        mStrategy.setStrategyName(json.optString("type"));
                        mStrategy.setStrategyValue(json.optString("value"));
                        mStrategies.add(mStrategy);
                    }
                }
                rsp.setStrategyList(mStrategies);
                return;
            }
            return;
        }
        LogC.errorWithFlagRaw(TAG, "response not instanceof ApplyRealnameResponse", false);
    }
}
