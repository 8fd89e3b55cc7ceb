/*
 * Uploads a TA factor and its factor type to the load.pass.ta.factor service. prepareRequestStr
 * builds the header and createDataStr builds the body, and JSONHelper.prepareRequestStr makes the
 * outgoing string from them. readErrorResponse turns failure codes into return codes, and
 * readSuccessResponse only runs resolveResponse on the reply. No signature is checked here, and
 * makeResponseData copies nothing out of the reply.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.backup.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.reponse.LoadPassTaFactorReponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.request.LoadPassTaFactorRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadPassTaFactorTask extends BaseWalletTask<LoadPassTaFactorReponse, LoadPassTaFactorRequest> {

    public static final String LOAD_TA_FACTOR_SERVICE = "load.pass.ta.factor";

    public static final String LOG_TAG = "GetPassTokenTask";

    public LoadPassTaFactorTask(Context context, String serverURL) {
        super(context, serverURL);
    }

    @Override
    public String prepareRequestStr(LoadPassTaFactorRequest request) {
        // If createDataStr returns null because the header was null, that null is what
        // JSONHelper.prepareRequestStr receives.
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), LOAD_TA_FACTOR_SERVICE, request.getIsNeedServiceTokenAuth()), request), this.mContext);
    }

    @Override
    public LoadPassTaFactorReponse readErrorResponse(int errorCode) {
        LogC.m(LOG_TAG, "readErrorResponse errorCode is " + errorCode, false);
        LoadPassTaFactorReponse response = new LoadPassTaFactorReponse();
        // Codes other than those listed pass through unchanged. -3 is remapped to 1, while -1 and
        // -2 stay as they are.
        response.returnCode = errorCode;
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        } else {
            LogC.m(LOG_TAG, "readErrorResponse errorCode is others", false);
        }
        return response;
    }

    @Override
    public LoadPassTaFactorReponse readSuccessResponse(String resp) {
        // No signature check follows, so whatever return code resolveResponse sets is passed on as
        // it stands.
        LoadPassTaFactorReponse response = new LoadPassTaFactorReponse();
        resolveResponse(response, resp);
        return response;
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject rspData) {
        // This method only logs whether the response has the expected type. It reads no reply
        // fields.
        if (response instanceof LoadPassTaFactorReponse) {
            LogC.j(LOG_TAG, "response instanceof GetPassTokenResponse is true", false);
        } else {
            LogC.j(LOG_TAG, "response instanceof GetPassTokenResponse is false", false);
        }
    }

    public final JSONObject createDataStr(JSONObject headerObject, LoadPassTaFactorRequest request) {
        // A null header yields a null body.
        if (headerObject == null) {
            LogC.j(LOG_TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            // taFactor is left out when it is empty, while factorType is always written and
            // defaults to 0.
            if (!StringUtil.isEmpty(request.getTaFactor(), true)) {
                dataObject.put("taFactor", request.getTaFactor());
            }
            dataObject.put("factorType", request.getFactorType());
            return dataObject;
        } catch (JSONException e) {
            // On a JSON error, the object is returned with whatever was put into it before the
            // failure.
            LogC.j(LOG_TAG, " createDataStr parse json error:JSONException", true);
            return dataObject;
        }
    }
}
