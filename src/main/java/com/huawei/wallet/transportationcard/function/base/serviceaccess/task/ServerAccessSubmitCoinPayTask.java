/*
 * Builds the "submit.coinpay.order" request and wraps the reply in a SubmitCoinPayResponse.
 * prepareRequestStr requires a non-null request with non-empty cplc, issuer id and order id. It
 * then builds a header and hands it, with the request, to buildDataObject and on to
 * createRequestStr. Error replies carry their message in an ErrorInfo object, while success
 * replies keep only the code, description and whatever setErrorInfo takes from the data.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SubmitCoinPayRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SubmitCoinPayResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessSubmitCoinPayTask extends HttpConnTask<SubmitCoinPayResponse, SubmitCoinPayRequest> {
    public static final String logTag = "ServerAccessSubmitCoinPayTask";

    public ServerAccessSubmitCoinPayTask(Context context, String requestCode) {
        super(context, requestCode);
    }

    /**
     * Copies request getters into fixed keys with no emptiness checks. Only the three fields
     * checked by prepareRequestStr are guaranteed non-empty; JSONObject.put drops a key whose
     * value is null. A null header, or a JSON error, gives null.
     */
    public final JSONObject buildDataObject(JSONObject headerObject, SubmitCoinPayRequest requestData) {
        if (headerObject == null) {
            LogC.e(logTag, "createDataStr, invalid param");
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            dataObject.put("cplc", requestData.getCplc());
            dataObject.put("issuerId", requestData.getIssuerId());
            dataObject.put("orderNo", requestData.getOrderId());
            dataObject.put("certId", requestData.getOrderNo());
            dataObject.put("signature", requestData.getSignature());
            dataObject.put("signType", requestData.getSignType());
            dataObject.put("encryptType", requestData.getPayToken());
            dataObject.put("encryptKey", requestData.getRequestId());
            dataObject.put("encryptData", requestData.getMerchantId());
        } catch (JSONException e) {
            LogC.e(logTag, "createDataStr, JSONException");
            dataObject = null;
        }
        return dataObject;
    }

    @Override
    public String prepareRequestStr(SubmitCoinPayRequest requestData) {
        // Only these three fields are required; the signature and the other fields may be empty.
        if (requestData == null || StringUtil.isEmpty(requestData.getCplc(), true) || StringUtil.isEmpty(requestData.getIssuerId(), true) || StringUtil.isEmpty(requestData.getOrderId(), true)) {
            LogC.e(logTag, "ServerAccessSubmitCoinPayTask prepareRequestStr, invalid param");
            return null;
        }
        // The command name is a literal here; this class has no COMMAND constant.
        JSONObject headerObject = JSONHelper.createHeaderObject(requestData.getSrcTransactionID(), "submit.coinpay.order", requestData.getIsNeedServiceTokenAuth());
        JSONObject buildDataObject = buildDataObject(headerObject, requestData);
        return JSONHelper.createRequestStr(requestData.getMerchantID(), requestData.getRsaKeyIndex(), buildDataObject, this.mContext);
    }

    /**
     * The message goes into a new ErrorInfo, not into resultDesc as in the other tasks. The log is
     * skipped in debug builds, and nothing is reported to analytics.
     */
    @Override
    public SubmitCoinPayResponse readErrorResponse(int errorCode, String errorMessage) {
        SubmitCoinPayResponse response = new SubmitCoinPayResponse();
        response.setReturnCode(errorCode);
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorMessage(errorMessage);
        response.setErrorInfo(errorInfo);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, "readErrorResponse, commander= submit.coinpay.order errorCode= " + errorCode + " errorMessage= " + errorMessage);
        }
        return response;
    }

    /**
     * Return code, description and setErrorInfo are all that are read; the data object is
     * otherwise ignored.
     */
    @Override
    public SubmitCoinPayResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject dataObject) {
        SubmitCoinPayResponse response = new SubmitCoinPayResponse();
        response.setReturnCode(returnCode);
        response.setResultDesc(resultDesc);
        setErrorInfo(dataObject, response);
        return response;
    }
}
