/*
 * Builds the request body for the submit.phone.number server command and turns the server's reply
 * into a SubmitPhoneNumberResponse. prepareRequestStr validates the request, builds a header with
 * JSONHelper.createHeader, lets createDataStr place the card fields beside that header, and hands
 * the result to JSONHelper.createRequestStr with the merchant id and RSA key index. The two read
 * methods, which override HttpConnTask, copy the return code and description into a fresh
 * response. The task keeps no state of its own beyond the inherited context.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.SubmitPhoneNumberRequest;
import com.huawei.nfc.carrera.server.card.response.SubmitPhoneNumberResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessSubmitPhoneNumberTask extends HttpConnTask<SubmitPhoneNumberResponse, SubmitPhoneNumberRequest> {
    public static final String logTag = ServerAccessSubmitPhoneNumberTask.class.getSimpleName();

    public ServerAccessSubmitPhoneNumberTask(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public String prepareRequestStr(SubmitPhoneNumberRequest request) {
        // The issuer id, logical card number and phone number must all be non-empty. If any one is
        // empty, the method returns null and no header or body is built.
        if (StringUtil.isEmpty(request.getIssuerId(), true) || StringUtil.isEmpty(request.getLogicCardNo(), true) || StringUtil.isEmpty(request.getPhoneNumber(), true)) {
            LogC.e(logTag, "prepareRequestStr, invalid param");
            return null;
        }
        JSONObject dataStr = createDataStr(JSONHelper.createHeader(request.getSrcTransactionID(), "submit.phone.number", request.getIsNeedServiceTokenAuth()), request);
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataStr, this.mContext);
    }

    /**
     * Returns null when the header is null, so a header that createHeader could not produce never
     * leads to a data object. The three request fields sit at the top level next to "header", not
     * inside it.
     */
    public final JSONObject createDataStr(JSONObject headerStr, SubmitPhoneNumberRequest createDataStrModel) {
        if (headerStr == null) {
            LogC.e(logTag, " createDataStr, invalid param");
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("header", headerStr);
            jsonObject.put("issuerId", createDataStrModel.getIssuerId());
            jsonObject.put("logicCardNo", createDataStrModel.getLogicCardNo());
            jsonObject.put("phoneNumber", createDataStrModel.getPhoneNumber());
        } catch (JSONException e) {
            LogC.e(logTag, "createDataStr, JSONException");
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public SubmitPhoneNumberResponse readErrorResponse(int returnCode, String returnDesc) {
        SubmitPhoneNumberResponse response = new SubmitPhoneNumberResponse();
        response.setReturnCode(returnCode);
        response.setResultDesc(returnDesc);
        return response;
    }

    /**
     * The body is not read here. A successful reply carries only the code and description, exactly
     * like the error path above.
     */
    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public SubmitPhoneNumberResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject bodyJson) {
        SubmitPhoneNumberResponse response = new SubmitPhoneNumberResponse();
        response.setReturnCode(returnCode);
        response.setResultDesc(returnDesc);
        return response;
    }
}
