/*
 * Fills in the BaseWalletTask overrides for a white-card store request and its reply.
 * prepareRequestStr checks the request, builds a header from the source transaction ID, the
 * get.ranking.list action and the service-token flag, wraps it through buildDataObject, and hands
 * merchant ID, RSA key index and data to JSONHelper for the final string. On the way back,
 * readErrorResponse keeps only the return code, readSuccessResponse hands the reply text to
 * resolveResponse, and makeResponseData copies three optional JSON fields into the response.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.task.pass;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.WhiteCardStoreRequest;
import com.huawei.nfc.carrera.server.card.response.WhiteCardStoreResponse;
import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteCardStoreTask extends BaseWalletTask<WhiteCardStoreResponse, WhiteCardStoreRequest> {
    /**
     * Action name written into the request header by prepareRequestStr.
     */
    public static final String RANKING_LIST_ACTION = "get.ranking.list";
    public static final String TAG = WhiteCardStoreTask.class.getSimpleName();

    public WhiteCardStoreTask(Context context, String cardNo) {
        super(context, cardNo);
    }

    /**
     * Wraps the header in a new object under the "header" key; nothing from the request itself is
     * copied in. Returns null when the request is null or the put throws, while a null header is
     * only logged and the object is still built.
     */
    public final JSONObject buildDataObject(JSONObject headerObject, WhiteCardStoreRequest whiteCardStoreRequest) {
        String tag = TAG;
        LogC.infoWithFlag(tag, " createDataStr ", false);
        JSONObject jsonData = null;
        if (headerObject == null) {
            LogC.errorWithFlagRaw(tag, " createDataStr, headerObject is null.", false);
        }
        if (whiteCardStoreRequest == null) {
            LogC.infoWithFlag(tag, " createDataStr, queryPassRequest is null.", false);
        } else {
            try {
                jsonData = new JSONObject();
                jsonData.put("header", headerObject);
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, " createDataStr parse json error", false);
            }
        }
        return jsonData;
    }

    @Override
    public String prepareRequestStr(WhiteCardStoreRequest whiteCardStoreRequest) {
        String tag = TAG;
        LogC.infoWithFlag(tag, " prepareRequestStr ", false);
        // A null request, or a transaction ID or merchant ID that StringUtil.isEmpty counts as
        // empty, gives null instead of a request string.
        if (whiteCardStoreRequest == null || StringUtil.isEmpty(whiteCardStoreRequest.getSrcTransactionID(), true) || StringUtil.isEmpty(whiteCardStoreRequest.getMerchantID(), true)) {
            LogC.error(tag, "prepareRequestStr prepareRequestStr, invalid param");
            return null;
        }
        // The header is built first and passed through buildDataObject; the request was checked
        // above, so a null data object here can only come from a JSONException.
        return JSONHelper.prepareRequestStr(whiteCardStoreRequest.getMerchantID(), whiteCardStoreRequest.getRsaKeyIndex(), buildDataObject(JSONHelper.createHeaderObject(whiteCardStoreRequest.getSrcTransactionID(), RANKING_LIST_ACTION, whiteCardStoreRequest.getIsNeedServiceTokenAuth()), whiteCardStoreRequest), this.mContext);
    }

    @Override
    public WhiteCardStoreResponse readErrorResponse(int returnCode) {
        String tag = TAG;
        LogC.infoWithFlag(tag, "readErrorResponse errorCode = " + returnCode, false);
        WhiteCardStoreResponse whiteCardStoreResponse = new WhiteCardStoreResponse();
        whiteCardStoreResponse.returnCode = returnCode;
        return whiteCardStoreResponse;
    }

    @Override
    public WhiteCardStoreResponse readSuccessResponse(String responseStr) {
        LogC.infoWithFlag(TAG, " readSuccessResponse", false);
        WhiteCardStoreResponse whiteCardStoreResponse = new WhiteCardStoreResponse();
        resolveResponse(whiteCardStoreResponse, responseStr);
        return whiteCardStoreResponse;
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
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jsonObject) throws JSONException {
        String tag = TAG;
        LogC.infoWithFlag(tag, " makeResponseData", false);
        if (cardServerBaseResponse instanceof WhiteCardStoreResponse) {
            WhiteCardStoreResponse whiteCardStoreResponse = (WhiteCardStoreResponse) cardServerBaseResponse;
            try {
                // Each field is set only when its string is non-empty, so a missing or empty field
                // leaves the response value as it was; on a JSONException, fields already set stay
                // set.
                if (!StringUtil.isEmpty(JSONHelper.optString(jsonObject, "passData"), false)) {
                    whiteCardStoreResponse.setPassData(JSONHelper.optString(jsonObject, "passData"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(jsonObject, "passTypeIdentifier"), false)) {
                    whiteCardStoreResponse.setStoreCode(JSONHelper.optString(jsonObject, "passTypeIdentifier"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(jsonObject, "seriesNumber"), false)) {
                    whiteCardStoreResponse.setStoreMessage(JSONHelper.optString(jsonObject, "seriesNumber"));
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "readSuccessResponse, JSONException : JSONException", false);
            }
        } else {
            // Any other response type is only logged and left untouched.
            LogC.errorWithFlagRaw(tag, "response instanceof WhiteCardStoreResponse is false", false);
        }
    }
}
