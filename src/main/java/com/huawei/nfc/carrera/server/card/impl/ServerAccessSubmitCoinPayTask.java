/*
 * Sends the "submit.coinpay.order" request and turns the reply into a SubmitCoinPayResponse.
 * prepareRequestStr requires CPLC, issuer and order ID, then builds a header through JSONHelper.
 * createDataObject adds the certificate, signature and encryption fields, and createRequestStr
 * wraps the body with the merchant ID and RSA key index. On failure the server description goes
 * into a new ErrorInfo; on success the inherited setErrorInfo reads it from the data object.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.request.SubmitCoinPayRequest;
import com.huawei.nfc.carrera.server.card.response.SubmitCoinPayResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessSubmitCoinPayTask extends
        HttpConnTask<SubmitCoinPayResponse, SubmitCoinPayRequest> {
    public ServerAccessSubmitCoinPayTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(SubmitCoinPayRequest data) {
        // Only these three fields are required. The certificate, signature and encryption values
        // that follow are sent without any check.
        if (data == null || StringUtil.isEmpty(data.getCplc(), true)
                || StringUtil.isEmpty(data.getIssuerId(), true)
                || StringUtil.isEmpty(data.getOrderId(), true)) {
            LogC.e("ServerAccessSubmitCoinPayTask",
                    "ServerAccessSubmitCoinPayTask prepareRequestStr, invalid param");
            return null;
        }
        JSONObject header = JSONHelper.createHeaderStr(data.getSrcTransactionID(),
                "submit.coinpay.order",
                data.getIsNeedServiceTokenAuth());
        JSONObject dataObject = createDataObject(header, data);
        return JSONHelper.createRequestStr(data.getMerchantID(), data.getRsaKeyIndex(),
                dataObject, this.mContext);
    }

    private JSONObject createDataObject(JSONObject header, SubmitCoinPayRequest data) {
        if (header == null) {
            LogC.e("ServerAccessSubmitCoinPayTask", "createDataStr, invalid param");
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("header", header);
            jsonObject.put("cplc", data.getCplc());
            jsonObject.put("issuerId", data.getIssuerId());
            jsonObject.put("orderNo", data.getOrderId());
            // The certificate, signature and encryption fields are always put, whatever their
            // values. A null header is the only early exit apart from a JSONException.
            jsonObject.put("certId", data.getCertId());
            jsonObject.put("signature", data.getSignature());
            jsonObject.put("signType", data.getSignType());
            jsonObject.put("encryptType", data.getEncryptType());
            jsonObject.put("encryptKey", data.getEncryptKey());
            jsonObject.put("encryptData", data.getEncryptData());
            return jsonObject;
        } catch (JSONException e) {
            LogC.e("ServerAccessSubmitCoinPayTask", "createDataStr, JSONException");
            return null;
        }
    }

    @Override
    public SubmitCoinPayResponse readErrorResponse(int respCode, String respDesc) {
        SubmitCoinPayResponse response = new SubmitCoinPayResponse();
        response.setReturnCode(respCode);
        // The server description is stored as the ErrorInfo code message, not through
        // setResultDesc, so callers find it in the error info on this path.
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setCodeMsg(respDesc);
        response.setErrorInfo(errorInfo);
        // Logs the command and error only outside debug builds, as isDebugBuild decides.
        if (!isDebugBuild()) {
            LogC.i("ServerAccessSubmitCoinPayTask",
                    "readErrorResponse, commander= "
                            + "submit.coinpay.order" + " errorCode= "
                            + respCode + " errorMessage= " + respDesc);
        }
        return response;
    }

    @Override
    public SubmitCoinPayResponse readSuccessResponse(int respCode, String respDesc,
            JSONObject dataObject) {
        SubmitCoinPayResponse response = new SubmitCoinPayResponse();
        // The success path stores respDesc as the result description; only the error info comes
        // from dataObject.
        response.setReturnCode(respCode);
        response.setResultDesc(respDesc);
        setErrorInfo(dataObject, response);
        return response;
    }
}
