/*
 * Builds and reads the user business configuration request for a service name given at
 * construction. prepareRequestStr checks the request, puts the service name in the header, lets
 * the request add its data, and wraps the result with the merchant ID and RSA key index through
 * JSONHelper.createRequestStr. readSuccessResponse leaves parsing to the inherited
 * resolveResponse, makeResponseData copies data-object fields into the response, and
 * readErrorResponse turns failure codes into a response.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;

import com.huawei.server.uniwallet.request.UserBusinessConfigRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.UserBusinessConfigResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBusinessConfigTask extends BaseWalletTask<UserBusinessConfigResponse, UserBusinessConfigRequest> {
    public static final String TAG = "UserBusinessConfigTask";
    /**
     * Service name placed in the request header. It stays null with the two-argument constructor,
     * and prepareRequestStr then returns null.
     */
    public String serviceName;
    public UserBusinessConfigTask(Context context, String baseAddress) {
        super(context, baseAddress);
    }
    public UserBusinessConfigTask(Context context, String baseAddress, String serviceName) {
        super(context, baseAddress);
        this.serviceName = serviceName;
    }
    /**
     * Returns null and builds nothing when the request is null, when its nonce, transaction id or
     * merchant ID is blank, when its device id is blank, or when no service name was given; the
     * checks run in that order.
     */
    @Override
    public String prepareRequestStr(UserBusinessConfigRequest request) {
        if (request == null || StringUtil.isEmpty(request.getNonce(), true)
                || StringUtil.isEmpty(request.getSrcTransactionID(), true) || StringUtil
                .isEmpty(request.getMerchantID(), true)) {
            LogC.printDebug(TAG, "UserBusinessConfigTask prepareRequestStr, params invalid.", false);
            return null;
        } else if (StringUtil.isEmpty(request.getDeviceId(), true)) {
            LogC.printWarn(TAG, "UserBusinessConfigTask prepareRequestStr, deviceId isEmpty.", false);
            return null;
        } else {
            if (serviceName == null) {
                LogC.printWarn(TAG, "UserBusinessConfigTask prepareRequestStr, common is null.", false);
                return null;
            }
            JSONObject jsonObject = JSONHelper
                    .createHeader(request.getSrcTransactionID(), serviceName, request.getIsNeedServiceTokenAuth());//鉴权
            JSONObject dataObject = request.createRequestData(jsonObject);
            return JSONHelper
                    .createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, mContext);
        }
    }

    /**
     * Copies the error code, except that -3 becomes 1. The codes -1 and -2 and every other code
     * keep their value, so -5 stays -5.
     */
    @Override
    public UserBusinessConfigResponse readErrorResponse(int errorCode) {
        UserBusinessConfigResponse response = new UserBusinessConfigResponse();
        response.returnCode = errorCode;
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        }
        LogC.printInfo(TAG, "querySupportBusiness, returnCode = " + response.returnCode, false);
        return response;
    }

    /**
     * The raw body is logged at debug level before the inherited resolveResponse fills the new
     * response.
     */
    @Override
    public UserBusinessConfigResponse readSuccessResponse(String responseBody) {
        LogC.printDebug(TAG, " readSuccessResponse response str : " + responseBody, true);
        UserBusinessConfigResponse response = new UserBusinessConfigResponse();
        resolveResponse(response, responseBody);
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

    /**
     * Acts only on a UserBusinessConfigResponse and leaves other response types untouched. Fields
     * are copied under different names: signType to configType, sign to configName, nonce to
     * configValue, userServParas to businessId and devServParas to configKey. Empty values are
     * skipped, so the response keeps whatever it already held for them.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject dataObject)
            throws JSONException {
        if (response instanceof UserBusinessConfigResponse) {
            UserBusinessConfigResponse userBusinessConfigResponse = (UserBusinessConfigResponse) response;
            try {
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(dataObject, "returnDesc"), false)) {
                    userBusinessConfigResponse
                            .setReturnDesc(JSONHelper.getStringValue(dataObject, "returnDesc"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(dataObject, "signType"), false)) {
                    userBusinessConfigResponse
                            .setConfigType(JSONHelper.getStringValue(dataObject, "signType"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(dataObject, "sign"), false)) {
                    userBusinessConfigResponse
                            .setConfigName(JSONHelper.getStringValue(dataObject, "sign"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(dataObject, "nonce"), false)) {
                    userBusinessConfigResponse
                            .setConfigValue(JSONHelper.getStringValue(dataObject, "nonce"));
                }
                if (!StringUtil
                        .isEmpty(JSONHelper.getStringValue(dataObject, "userServParas"), false)) {
                    userBusinessConfigResponse
                            .setBusinessId(JSONHelper.getStringValue(dataObject, "userServParas"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(dataObject, "devServParas"), false)) {
                    userBusinessConfigResponse
                            .setConfigKey(JSONHelper.getStringValue(dataObject, "devServParas"));
                }
            } catch (JSONException e) {
                // A JSONException stops the copying at the failing field. Fields copied before it
                // stay set, and the error is reported with an error code instead of being thrown.
                LogC.reportError(TAG, " QuerySupportBusiness readSuccessResponse, JSONException : ", e,
                        907118110, LogErrorConstant
                                .buildErrorParams("QuerySupportBusinessTask.makeResponseData", "JSONException"),
                        false, false);
            }
        }
    }
}
