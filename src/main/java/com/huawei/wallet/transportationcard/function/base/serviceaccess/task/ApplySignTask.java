/*
 * Prepares and parses the "apply.sign" call. It validates that keyVersion and content are present,
 * then builds a header plus a body of keyVersion, content, reqSignData and signType.
 * JSONHelper.createRequestStr wraps the body using the merchant ID, RSA key index and context. A
 * successful reply is read into a sign and a timestamp.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ApplySignRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplySignResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ApplySignTask extends HttpConnTask<ApplySignResponse, ApplySignRequest> {
    public static final String COMMANDER = "apply.sign";
    public static final String TAG = ApplySignTask.class.getSimpleName();

    public ApplySignTask(Context context, String cardServerUrl) {
        super(context, cardServerUrl);
    }

    @Override
    public String prepareRequestStr(ApplySignRequest applySignRequest) {
        // Only keyVersion and content are checked. reqSignData and signType are sent as given.
        if (applySignRequest == null || StringUtil.isEmpty(applySignRequest.getKeyVersion(), true) || StringUtil.isEmpty(applySignRequest.getContent(), true)) {
            LogC.warn(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject content = createDataStr(JSONHelper.createHeaderObject(applySignRequest.getSrcTransactionID(), COMMANDER, applySignRequest.getIsNeedServiceTokenAuth()), applySignRequest);
        // content may be null if createDataStr failed; it is passed on to createRequestStr
        // unchanged.
        return JSONHelper.createRequestStr(applySignRequest.getMerchantID(), applySignRequest.getRsaKeyIndex(), content, this.mContext);
    }

    /**
     * Dereferences applySignRequest without a null check, so it relies on the caller having
     * validated it, as prepareRequestStr does. A null header or a JSONException gives null.
     */
    public final JSONObject createDataStr(JSONObject reqHeader, ApplySignRequest applySignRequest) {
        JSONObject jsonObject = null;
        if (reqHeader == null) {
            return null;
        }
        try {
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("header", reqHeader);
            jsonObject2.put("keyVersion", applySignRequest.getKeyVersion());
            jsonObject2.put("content", applySignRequest.getContent());
            jsonObject2.put("reqSignData", applySignRequest.getReqSignData());
            jsonObject2.put("signType", applySignRequest.getSignType());
            jsonObject = jsonObject2;
        } catch (JSONException e) {
            LogC.e(TAG, "createDataStr, params invalid.");
        }
        return jsonObject;
    }

    @Override
    public ApplySignResponse readErrorResponse(int errorCode, String errorMessage) {
        ApplySignResponse response = new ApplySignResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        return response;
    }

    @Override
    public ApplySignResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject resObj) {
        ApplySignResponse response = new ApplySignResponse();
        response.returnCode = returnCode;
        if (resObj != null) {
            try {
                // sign is read before timestamp. A missing sign skips the timestamp too, while a
                // missing timestamp leaves the sign set. In either case returnCode keeps the
                // server value.
                response.setSign(resObj.getString("sign"));
                response.setTimeStamp(resObj.getLong("timestamp"));
            } catch (JSONException e) {
                LogC.warn(TAG, "readSuccessResponse, get sign response data fail");
            }
        } else {
            LogC.warn(TAG, "readSuccessResponse, data is null");
        }
        return response;
    }
}
