/*
 * Builds the add-card request for service spcard.add.card and reads the server's reply into an
 * AddPassResponse. prepareRequestStr checks the inputs, builds the header through JSONHelper and
 * calls createDataStr. createDataStr both fills the JSON body and records the same values in the
 * passInfo field. When the reply is read, makeResponseData copies returnDesc and transactionId
 * into the response and also stamps the transactionId onto passInfo, linking the sent pass to the
 * server's transaction. readErrorResponse turns error codes into return codes.
 */
package com.huawei.wallet.pass.common.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.server.request.AddPassRequest;
import com.huawei.wallet.pass.common.server.response.AddPassResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPassTask extends BaseWalletTask<AddPassResponse, AddPassRequest> {
    public static final String ADD_CARD_SERVICE = "spcard.add.card";
    public static final String TAG = "AddPassTask";
    /**
     * Replaced by each successful createDataStr call and later updated by makeResponseData; null
     * until a request has been built on this task.
     */
    public PassInfo passInfo;

    public AddPassTask(Context context, String port) {
        super(context, port);
    }

    /**
     * Returns null when the header is missing or a JSON put fails. addPassRequest must be
     * non-null, which prepareRequestStr checks before calling.
     */
    public final JSONObject createDataStr(JSONObject head, AddPassRequest addPassRequest) {
        if (head == null) {
            LogC.j(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("header", head);
            // Keys differ from the getter names: cardId goes under srcSystem, cardNo under
            // srcSystemPassId, cardName under passdata and cardCode under userId3rd.
            dataJson.put("addFlag", addPassRequest.getPassSource());
            dataJson.put("passType", addPassRequest.getPassType());
            dataJson.put("srcSystem", addPassRequest.getCardId());
            dataJson.put("srcSystemPassId", addPassRequest.getCardNo());
            dataJson.put("passdata", addPassRequest.getCardName());
            dataJson.put("userId3rd", addPassRequest.getCardCode());
            // Reached only after every put has succeeded, so a JSONException leaves the previous
            // passInfo in place.
            this.passInfo = new PassInfo();
            this.passInfo.setPassType(addPassRequest.getPassType());
            this.passInfo.setSrcSystem(addPassRequest.getCardId());
            this.passInfo.setSrcSystemPassId(addPassRequest.getCardNo());
            this.passInfo.setPassDataInfo(addPassRequest.getCardName());
            this.passInfo.setUserId3rd(addPassRequest.getCardCode());
            return dataJson;
        } catch (JSONException e) {
            LogC.j(TAG, " createDataStr parse json error", false);
            return null;
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String prepareRequestStr(AddPassRequest addPassRequest) {
        // Rejects a null request, or a pass type or card id that StringUtil.isEmpty reports as
        // empty; the caller then gets null instead of a request string.
        if (addPassRequest == null || StringUtil.isEmpty(addPassRequest.getPassType(), true) || StringUtil.isEmpty(addPassRequest.getCardId(), true)) {
            LogC.j(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        } else if (addPassRequest.getPassSource() == 1 && addPassRequest.getCardName() == null) {
            LogC.j(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        } else {
            // createDataStr may return null, and that null is handed on to JSONHelper.prepareRequestStr as is.
            return JSONHelper.prepareRequestStr(addPassRequest.getMerchantID(), addPassRequest.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderObject(addPassRequest.getSrcTransactionID(), "spcard.add.card", addPassRequest.getIsNeedServiceTokenAuth()), addPassRequest), this.mContext);
        }
    }

    @Override
    public AddPassResponse readErrorResponse(int iErrorCode) {
        // Starts from the given code: -1 and -2 keep their value, -3 becomes 1, and any other
        // code, for example -5, passes through unchanged.
        AddPassResponse errorResponse = new AddPassResponse();
        errorResponse.returnCode = iErrorCode;
        if (-1 == iErrorCode) {
            errorResponse.returnCode = -1;
        } else if (-3 == iErrorCode) {
            errorResponse.returnCode = 1;
        } else if (-2 == iErrorCode) {
            errorResponse.returnCode = -2;
        }
        LogC.m(TAG, " readErrorResponse, returnCode = " + errorResponse.returnCode, false);
        return errorResponse;
    }

    @Override
    public AddPassResponse readSuccessResponse(String responseStr) {
        LogC.m(TAG, " readSuccessResponse", false);
        AddPassResponse addPassResponse = new AddPassResponse();
        // Parsing is delegated to the inherited resolveResponse, given a new, empty
        // AddPassResponse.
        resolveResponse(addPassResponse, responseStr);
        return addPassResponse;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject detailObject) throws JSONException {
        // Responses of any other type are left untouched.
        if (response instanceof AddPassResponse) {
            AddPassResponse localAddPassResponse = (AddPassResponse) response;
            if (detailObject.has("returnDesc")) {
                localAddPassResponse.setReturnDesc(JSONHelper.optString(detailObject, "returnDesc"));
            }
            if (detailObject.has("transactionId")) {
                localAddPassResponse.setTransactionId(JSONHelper.optString(detailObject, "transactionId"));
                // passInfo is created in createDataStr, so this step relies on prepareRequestStr
                // having run on this same task before the reply is read.
                this.passInfo.setTransactionId(localAddPassResponse.getTransactionId());
            }
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
