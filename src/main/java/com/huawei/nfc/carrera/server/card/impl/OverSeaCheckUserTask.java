/*
 * Sends a CPLC value under the command nfc.isexist.otheruser.card and maps the reply into an
 * OverSeaCheckUserResponse. prepareRequestStr builds a header, createDataStr wraps that header
 * with the cplc field, and JSONHelper.createRequestStr turns the result into the request string.
 * readSuccessResponse reads the exist flag, and readErrorResponse keeps only the code.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.request.OverSeaCheckUserRequest;
import com.huawei.nfc.carrera.server.card.response.OverSeaCheckUserResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaCheckUserTask extends HttpConnTask<OverSeaCheckUserResponse, OverSeaCheckUserRequest> {
    public static final String COMMANDER_CHECK_OTHER_USER_CARD = "nfc.isexist.otheruser.card";
    public static final String LOG_TAG = "OverSeaCheckUserTask";

    public OverSeaCheckUserTask(Context context, String serverUri) {
        super(context, serverUri);
    }

    /**
     * Produces exactly two fields, header and cplc. It returns null when the header is null or a
     * put throws. It reads request without a null check, so it relies on the null check in
     * prepareRequestStr.
     */
    public final JSONObject createDataStr(JSONObject header, OverSeaCheckUserRequest request) {
        if (header == null) {
            return null;
        }
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject();
            dataJson.put("header", header);
            dataJson.put("cplc", request.getCplc());
        } catch (JSONException e) {
            LogC.warn(LOG_TAG, " createDataStr parse json error: createDataStr JSONException", false);
            dataJson = null;
        }
        return dataJson;
    }

    @Override
    public String prepareRequestStr(OverSeaCheckUserRequest request) {
        // A missing request or an empty CPLC is rejected before any header is built.
        if (request == null || TextUtils.isEmpty(request.getCplc())) {
            LogC.log(LOG_TAG, " prepareRequestStr, params invalid.");
            return null;
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createDataStr(JSONHelper.createHeader(request.getSrcTransactionID(), COMMANDER_CHECK_OTHER_USER_CARD, request.getIsNeedServiceTokenAuth()), request), this.mContext);
    }

    @Override
    public OverSeaCheckUserResponse readErrorResponse(int errorCode, String errorMessage) {
        OverSeaCheckUserResponse response = new OverSeaCheckUserResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public OverSeaCheckUserResponse readSuccessResponse(int retCode, String resultDesc, JSONObject jsonData) {
        // exist defaults to true and stays true when jsonData is null, lacks the key, or holds a
        // non-boolean. Callers must check returnCode before relying on exist.
        boolean exist = true;
        OverSeaCheckUserResponse response = new OverSeaCheckUserResponse();
        if (jsonData != null && jsonData.has("exist")) {
            try {
                exist = jsonData.getBoolean("exist");
            } catch (JSONException e) {
                LogC.e(LOG_TAG, " readSuccessResponse getBoolean, JSONException");
            }
        }
        response.setExist(exist);
        response.returnCode = retCode;
        LogC.log(LOG_TAG, " readSuccessResponse returnCode = " + retCode);
        return response;
    }
}
