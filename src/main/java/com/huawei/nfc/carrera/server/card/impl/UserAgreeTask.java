/*
 * Builds the "user.agreement" server request on top of HttpConnTask and turns the server's reply
 * back into a result. prepareRequestStr first checks the request. It then has JSONHelper build a
 * header from the transaction id, SERVICE_NAME and the token-auth flag. createDataStr wraps that
 * header with the terminal and version fields, and the body goes, with the merchant id, key index
 * and context, to JSONHelper.createRequestStr. Both read methods reduce the reply to a
 * CardServerBaseResponse that carries only the return code.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.UserAgreeRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAgreeTask extends HttpConnTask<CardServerBaseResponse, UserAgreeRequest> {

    public static final String TAG = "UserAgreeTask";

    /**
     * Passed to JSONHelper.createHeader as the service name of every request this task builds.
     */
    public static final String SERVICE_NAME = "user.agreement";

    public UserAgreeTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject data) {
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = returnCode;
        LogC.info(TAG, " user.agreement  readSuccessResponse returnCode = " + returnCode);
        return response;
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int returnCode, String resultDesc) {
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = returnCode;
        return response;
    }

    @Override
    public String prepareRequestStr(UserAgreeRequest request) {
        // A null request or an empty transaction id or merchant id gives null and no request
        // string; terminal and version fields are not checked.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) || StringUtil.isEmpty(
                request.getMerchantID(), true)) {
            LogC.info(TAG, " prepareRequestStr, params invalid.");
            return null;
        }
        // The header is built first; if it comes back null, createDataStr returns null and that
        // null is what createRequestStr receives.
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createDataStr(
                JSONHelper.createHeader(request.getSrcTransactionID(), SERVICE_NAME,
                        request.getIsNeedServiceTokenAuth()), request), this.mContext);
    }

    /**
     * Does not check request for null; prepareRequestStr has already rejected a null request
     * before calling this.
     */
    public final JSONObject createDataStr(JSONObject jsonHead, UserAgreeRequest request) {
        if (jsonHead == null) {
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", jsonHead);
            // JSONObject.put with a null value removes the key, so a null terminal or version is
            // left out of the body rather than sent as null.
            data.put("terminal", request.getTerminal());
            data.put("clientVersion", request.getClientVersion());
            data.put("romVersion", request.getRomVersion());
            return data;
        } catch (JSONException e) {
            // Any JSON error gives null instead of a partly built body.
            LogC.i(TAG, " createDataStr parse json error", e, true);
            return null;
        }
    }
}
