/*
 * Builds the request for the "add.private.card" service and reads back the new private card id.
 * prepareRequestStr creates a header with JSONHelper, fills the body in createRequestData, and
 * passes both to JSONHelper.prepareRequestStr. Body fields are added only when non-empty. On
 * success, makeResponseData stores the "objectData" string as the private card id.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.AddPrivateCardRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPrivateCardResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPrivateCardTask extends BaseWalletTask<AddPrivateCardResponse, AddPrivateCardRequest> {
    public static final String SERVICE_TYPE = "add.private.card";
    public static final String TAG = "AddPrivateCardTask";

    public AddPrivateCardTask(Context context, String transCode) {
        super(context, transCode);
    }

    /**
     * Each value goes under the key shown: passId under "operType", signature under "issuerId" and
     * serialNumber under "pushToken". A value that StringUtil.isEmpty reports as empty is left
     * out, so the body may hold only the header. On JSONException the partly filled object is
     * returned.
     */
    public final JSONObject createRequestData(JSONObject headerStr, AddPrivateCardRequest requestParams) {
        if (headerStr == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataStr = null;
        try {
            dataStr = new JSONObject();
            dataStr.put("header", headerStr);
            if (!StringUtil.isEmpty(requestParams.getPassId(), true)) {
                dataStr.put("operType", requestParams.getPassId());
            }
            if (!StringUtil.isEmpty(requestParams.getData(), true)) {
                dataStr.put("data", requestParams.getData());
            }
            if (!StringUtil.isEmpty(requestParams.getSignature(), true)) {
                dataStr.put("issuerId", requestParams.getSignature());
            }
            if (!StringUtil.isEmpty(requestParams.getSerialNumber(), true)) {
                dataStr.put("pushToken", requestParams.getSerialNumber());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error:JSONException", true);
        }
        return dataStr;
    }

    @Override
    public String prepareRequestStr(AddPrivateCardRequest requestParams) {
        // requestParams must be non-null, as it is dereferenced before anything else runs. A null
        // body, which happens when the header is null, is still passed on to
        // JSONHelper.prepareRequestStr.
        return JSONHelper.prepareRequestStr(requestParams.getMerchantID(), requestParams.getRsaKeyIndex(), createRequestData(JSONHelper.createHeaderObject(requestParams.getSrcTransactionID(), SERVICE_TYPE, requestParams.getIsNeedServiceTokenAuth()), requestParams), this.mContext);
    }

    @Override
    public AddPrivateCardResponse readErrorResponse(int errorCode) {
        AddPrivateCardResponse response = new AddPrivateCardResponse();
        response.returnCode = errorCode;
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        } else {
            LogC.infoWithFlag(TAG, "readErrorResponse others", false);
        }
        return response;
    }

    @Override
    public AddPrivateCardResponse readSuccessResponse(String resultStr) {
        AddPrivateCardResponse response = new AddPrivateCardResponse();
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
        if (response instanceof AddPrivateCardResponse) {
            AddPrivateCardResponse addCardResponse = (AddPrivateCardResponse) response;
            try {
                if (!StringUtil.isEmpty(JSONHelper.optString(data, "objectData"), false)) {
                    addCardResponse.setPrivateCardId(JSONHelper.optString(data, "objectData"));
                    return;
                }
                return;
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, " DeletePassPushTask readSuccessResponse, JSONException :JSONException ", false);
                return;
            }
        }
        LogC.errorWithFlagRaw(TAG, "response instanceof QueryPassPushResponse is false", false);
    }
}
