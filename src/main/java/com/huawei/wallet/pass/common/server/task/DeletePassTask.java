/*
 * Builds the delete-card request for service spcard.del.card and reads the reply into a
 * DeletePassResponse. prepareRequestStr requires a transaction id, pass id and pass code, builds
 * the header with JSONHelper and has createDataStr wrap it into the JSON body. That body goes with
 * the merchant id and RSA key index to JSONHelper.prepareRequestStr. From the reply only
 * returnDesc is copied; error codes go through readErrorResponse.
 */
package com.huawei.wallet.pass.common.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.server.request.DeletePassRequest;
import com.huawei.wallet.pass.common.server.response.DeletePassResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeletePassTask extends BaseWalletTask<DeletePassResponse, DeletePassRequest> {
    public static final String DEL_CARD_SERVICE = "spcard.del.card";
    public static final String TAG = "RemovePassTask";

    public DeletePassTask(Context context, String port) {
        super(context, port);
    }

    /**
     * Returns null when the header is missing or a put fails. The request must be non-null, which
     * prepareRequestStr checks first.
     */
    public final JSONObject createDataStr(JSONObject head, DeletePassRequest deletePassRequest) {
        if (head == null) {
            LogC.j(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("header", head);
            dataJson.put("transactionId", deletePassRequest.getTransactionId());
            // Pass id is sent under srcSystem and pass code under srcSystemPassId, the same keys
            // AddPassTask uses for card id and card number.
            dataJson.put("srcSystem", deletePassRequest.getPassId());
            dataJson.put("srcSystemPassId", deletePassRequest.getPassCode());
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
    public String prepareRequestStr(DeletePassRequest deletePassRequest) {
        // All three identifiers must be non-empty by StringUtil.isEmpty; if any check fails, null
        // is returned and no request is built.
        if (deletePassRequest == null || StringUtil.isEmpty(deletePassRequest.getTransactionId(), true) || StringUtil.isEmpty(deletePassRequest.getPassId(), true) || StringUtil.isEmpty(deletePassRequest.getPassCode(), true)) {
            LogC.j(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        return JSONHelper.prepareRequestStr(deletePassRequest.getMerchantID(), deletePassRequest.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderObject(deletePassRequest.getSrcTransactionID(), "spcard.del.card", deletePassRequest.getIsNeedServiceTokenAuth()), deletePassRequest), this.mContext);
    }

    @Override
    public DeletePassResponse readErrorResponse(int iErrorCode) {
        // Same mapping as the other pass tasks: -3 becomes 1, while -1, -2 and any other code, for
        // example 404, keep their value.
        DeletePassResponse errorResponse = new DeletePassResponse();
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
    public DeletePassResponse readSuccessResponse(String responseStr) {
        LogC.m(TAG, " readSuccessResponse", false);
        DeletePassResponse deletePassResponse = new DeletePassResponse();
        // The inherited resolveResponse does the parsing into this fresh response.
        resolveResponse(deletePassResponse, responseStr);
        return deletePassResponse;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject detailObject) throws JSONException {
        if (response instanceof DeletePassResponse) {
            DeletePassResponse localDeletePassResponse = (DeletePassResponse) response;
            // Set only when the key is present, so a reply without it leaves returnDesc null on
            // the new response.
            if (detailObject.has("returnDesc")) {
                localDeletePassResponse.setReturnDesc(JSONHelper.optString(detailObject, "returnDesc"));
            }
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
