/*
 * Sends the qrcode.apply.sign command, whose body is the header plus the request's content, and
 * reads the returned sign string. prepareRequestStr needs a request with non-empty content. Error
 * replies keep only the code and message. Success replies keep the code and whatever sign could be
 * read.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ApplySignRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplySignResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRidingSignTask extends HttpConnTask<ApplySignResponse, ApplySignRequest> {
    public static final String TAG = "ApplyRidingSignTask";
    public static final String COMMANDER = "qrcode.apply.sign";

    public ApplyRidingSignTask(Context context, String str) {
        super(context, str);
    }

    /**
     * Returns null when the header is null or a put fails, and that null is passed straight to
     * JSONHelper.prepareRequestStr. Content is not checked again here, because prepareRequestStr
     * has already checked it.
     */
    private JSONObject buildRequestJson(JSONObject header, ApplySignRequest applySignRequest) {
        if (header == null) {
            return null;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("header", header);
            body.put("content", applySignRequest.getContent());
            return body;
        } catch (JSONException e) {
            LogC.error(TAG, "createDataStr, params invalid.");
            return null;
        }
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public String prepareRequestStr(ApplySignRequest applySignRequest) {
        // Only content is required; merchant id, key index and transaction id are passed on
        // without checks.
        if (applySignRequest == null || StringUtil.isEmpty(applySignRequest.getContent(), true)) {
            LogC.info(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        return JSONHelper.prepareRequestStr(applySignRequest.getMerchantID(), applySignRequest.getRsaKeyIndex(), buildRequestJson(JSONHelper.createHeaderObject(applySignRequest.getSrcTransactionID(), COMMANDER, applySignRequest.getIsNeedServiceTokenAuth()), applySignRequest), this.mContext);
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public ApplySignResponse readErrorResponse(int i, String str) {
        ApplySignResponse applySignResponse = new ApplySignResponse();
        applySignResponse.returnCode = i;
        applySignResponse.setResultDesc(str);
        return applySignResponse;
    }

    /**
     * A null data object or a missing sign key is only logged. The response then keeps the server
     * code with no sign set, so callers cannot tell it from a success by returnCode alone.
     */
    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public ApplySignResponse readSuccessResponse(int i, String str, JSONObject dataObject) {
        ApplySignResponse applySignResponse = new ApplySignResponse();
        applySignResponse.returnCode = i;
        if (dataObject != null) {
            try {
                applySignResponse.setSign(dataObject.getString("sign"));
            } catch (JSONException e) {
                LogC.info(TAG, "readSuccessResponse, get sign response data fail");
            }
        } else {
            LogC.info(TAG, "readSuccessResponse, data is null");
        }
        return applySignResponse;
    }
}
