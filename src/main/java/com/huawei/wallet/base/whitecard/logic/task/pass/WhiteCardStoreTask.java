/*
 * Builds the JSON request for a wallet server call and turns its reply into a
 * WhiteCardStoreResponse. prepareRequestStr validates the request and builds a header from the
 * transaction id, the fixed method string "get.ranking.list" and the service-token flag. It wraps
 * that header in a data object and hands it to JSONHelper.createRequestStr with the merchant id,
 * RSA key index and context. An error reply becomes a response holding only the return code. A
 * successful reply goes through resolveResponse, and makeResponseData fills the pass fields from a
 * reply's content.
 */
package com.huawei.wallet.base.whitecard.logic.task.pass;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.WhiteCardStoreRequest;
import com.huawei.nfc.carrera.server.card.response.WhiteCardStoreResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteCardStoreTask extends BaseWalletTask<WhiteCardStoreResponse, WhiteCardStoreRequest> {
    private static final String TAG = WhiteCardStoreTask.class.getSimpleName();

    public WhiteCardStoreTask(Context context, String walletModule) {
        super(context, walletModule);
    }

    protected String prepareRequestStr(WhiteCardStoreRequest requestData) {
        LogC.i(TAG, " prepareRequestStr ", false);
        // A null request, or an empty transaction id or merchant id, yields null in place of a
        // request string, before any JSON is built.
        if (requestData == null || StringUtil.isEmpty(requestData.getSrcTransactionID(), true) || StringUtil.isEmpty(requestData.getMerchantID(), true)) {
            LogC.e(TAG, "prepareRequestStr prepareRequestStr, invalid param");
            return null;
        }
        return JSONHelper.createRequestStr(requestData.getMerchantID(), requestData.getRsaKeyIndex(), createDataObject(JSONHelper.createHeaderStr(requestData.getSrcTransactionID(), "get.ranking.list", requestData.getIsNeedServiceTokenAuth()), requestData), this.mContext);
    }

    /**
     * The data object carries only the header; no other request field is added here. A null header
     * is logged but still put, and org.json's put with a null value removes the key, so the result
     * is then an empty object. A null request returns null.
     */
    private JSONObject createDataObject(JSONObject headerObject, WhiteCardStoreRequest requestData) {
        JSONObject dataObject = null;
        LogC.i(TAG, " createDataStr ", false);
        if (headerObject == null) {
            LogC.e(TAG, " createDataStr, headerObject is null.", false);
        }
        if (requestData == null) {
            LogC.i(TAG, " createDataStr, queryPassRequest is null.", false);
        } else {
            try {
                dataObject = new JSONObject();
                dataObject.put("header", headerObject);
            } catch (JSONException e) {
                LogC.e(TAG, " createDataStr parse json error", false);
            }
        }
        return dataObject;
    }

    /**
     * The returned response has only returnCode set, copied from the given code.
     */
    protected WhiteCardStoreResponse readErrorResponse(int errorCode) {
        LogC.i(TAG, "readErrorResponse errorCode = " + errorCode, false);
        WhiteCardStoreResponse response = new WhiteCardStoreResponse();
        response.returnCode = errorCode;
        return response;
    }

    protected WhiteCardStoreResponse readSuccessResponse(String responseStr) {
        LogC.i(TAG, " readSuccessResponse", false);
        WhiteCardStoreResponse response = new WhiteCardStoreResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    /**
     * Each of passData, passTypeIdentifier and seriesNumber is copied only when its value is
     * non-empty, so a missing key leaves that field of the response as it was. A JSONException
     * from reading is logged by class name only and not rethrown. A response of another type is
     * logged and left untouched.
     */
    public void makeResponseData(CardServerBaseResponse response, JSONObject content) throws JSONException {
        LogC.i(TAG, " makeResponseData", false);
        if (response instanceof WhiteCardStoreResponse) {
            WhiteCardStoreResponse storeResponse = (WhiteCardStoreResponse) response;
            try {
                if (!com.huawei.wallet.utils.StringUtil.isEmpty(JSONHelper.getStringValue(content, "passData"), false)) {
                    storeResponse.setPassData(JSONHelper.getStringValue(content, "passData"));
                }
                if (!com.huawei.wallet.utils.StringUtil.isEmpty(JSONHelper.getStringValue(content, "passTypeIdentifier"), false)) {
                    storeResponse.setPassTypeIdentifier(JSONHelper.getStringValue(content, "passTypeIdentifier"));
                }
                if (!com.huawei.wallet.utils.StringUtil.isEmpty(JSONHelper.getStringValue(content, "seriesNumber"), false)) {
                    storeResponse.setSeriesNumber(JSONHelper.getStringValue(content, "seriesNumber"));
                }
            } catch (JSONException e) {
                LogC.e(TAG, "readSuccessResponse, JSONException : " + JSONException.class.getSimpleName(), false);
            }
        } else {
            LogC.e(TAG, "response instanceof WhiteCardStoreResponse is false", false);
        }
    }

    public int getErrorLogConstant() {
        return 0;
    }

    public String getTag() {
        return TAG;
    }
}
