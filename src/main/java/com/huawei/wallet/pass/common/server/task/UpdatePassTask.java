/*
 * Sends an update of one pass to the spcard.update.card service. prepareRequestStr validates the
 * request in two steps and builds the header. createDataJson then writes all five pass fields, and
 * JSONHelper.createRequestStr packs the body with the merchant id and key index. Replies go
 * through the inherited resolveResponse, where makeResponseData copies only returnDesc. Errors
 * become an UpdatePassResponse whose code readErrorResponse may remap.
 */
package com.huawei.wallet.pass.common.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.server.request.UpdatePassRequest;
import com.huawei.wallet.pass.common.server.response.UpdatePassResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassTask extends BaseWalletTask<UpdatePassResponse, UpdatePassRequest> {
    public static final String LOG_TAG = "UpdatePassTask";
    public static final String UPDATE_CARD_SERVICE = "spcard.update.card";

    public UpdatePassTask(Context context, String str) {
        super(context, str);
    }

    @Override
    public String prepareRequestStr(UpdatePassRequest updatePassRequest) {
        // All five fields must be non-empty by StringUtil.isEmpty(..., true). Transaction id and
        // pass type are checked first, then card number, code and name, and each group logs its
        // own message before null is returned.
        if (updatePassRequest == null || StringUtil.isEmpty(updatePassRequest.getTransactionId(), true)
            || StringUtil.isEmpty(updatePassRequest.getPassType(), true)) {
            LogC.error(LOG_TAG, " prepareRequestStr, updatePassRequest，transId or passType invalid.", false);
            return null;
        } else if (StringUtil.isEmpty(updatePassRequest.getCardNo(), true) || StringUtil
            .isEmpty(updatePassRequest.getCardCode(), true) || StringUtil.isEmpty(updatePassRequest.getCardName(), true)) {
            LogC.error(LOG_TAG, " prepareRequestStr, params invalid.", false);
            return null;
        } else {
            // Reached only after validation, so createDataJson can write every field without
            // checks.
            JSONObject headerObject =
                JSONHelper.createHeaderObject(updatePassRequest.getSrcTransactionID(), UPDATE_CARD_SERVICE,
                    updatePassRequest.getIsNeedServiceTokenAuth());

            JSONObject dataObject = createDataJson(headerObject, updatePassRequest);
            return JSONHelper
                .createRequestStr(updatePassRequest.getMerchantID(), updatePassRequest.getRsaKeyIndex(), dataObject, mContext);
        }
    }

    @Override
    public UpdatePassResponse readErrorResponse(int i) {
        UpdatePassResponse updatePassResponse = new UpdatePassResponse();
        // Same mapping as QueryPassTask: -1 and -2 keep their value, and other codes such as 500
        // pass through; only -3 changes.
        updatePassResponse.returnCode = i;
        // -3 is reported to callers as 1
        if (-1 == i) {
            updatePassResponse.returnCode = -1;
        } else if (-3 == i) {
            updatePassResponse.returnCode = 1;
        } else if (-2 == i) {
            updatePassResponse.returnCode = -2;
        }
        LogC.info(LOG_TAG, " readErrorResponse, returnCode = " + updatePassResponse.returnCode, false);
        return updatePassResponse;
    }

    @Override
    public UpdatePassResponse readSuccessResponse(String str) {
        LogC.info(LOG_TAG, " readSuccessResponse", false);
        UpdatePassResponse updatePassResponse = new UpdatePassResponse();
        resolveResponse(updatePassResponse, str);
        return updatePassResponse;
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
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject)
        throws JSONException {
        // No pass data is read from the reply. returnDesc is copied only when the key is present
        // and the response is an UpdatePassResponse.
        if (cardServerBaseResponse instanceof UpdatePassResponse) {
            UpdatePassResponse updatePassResponse = (UpdatePassResponse) cardServerBaseResponse;
            if (jSONObject.has("returnDesc")) {
                updatePassResponse.setReturnDesc(JSONHelper.getStringValue(jSONObject, "returnDesc"));
            }
        }
    }

    /**
     * Maps request fields to server keys: transactionId and passType directly, cardNo to
     * srcSystem, cardCode to srcSystemPassId and cardName to passdata. A null header returns null,
     * while a failing put returns the partly built object, because dataObject is assigned before
     * the puts.
     */
    public final JSONObject createDataJson(JSONObject headerObject, UpdatePassRequest updatePassRequest) {
        JSONObject dataObject = null;
        if (headerObject == null) {
            LogC.error(LOG_TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                dataObject = new JSONObject();
                dataObject.put("header", headerObject);
                dataObject.put("transactionId", updatePassRequest.getTransactionId());
                dataObject.put("passType", updatePassRequest.getPassType());
                dataObject.put("srcSystem", updatePassRequest.getCardNo());
                dataObject.put("srcSystemPassId", updatePassRequest.getCardCode());
                dataObject.put("passdata", updatePassRequest.getCardName());
            } catch (JSONException e) {
                LogC.error(LOG_TAG, " createDataStr parse json error", false);
            }
        }
        return dataObject;
    }
}
