/*
 * Builds and parses the wallet server call for the nfc.get.sinature command. prepareRequestStr
 * checks the request and gets a header from JSONHelper.createHeader. createDataObject wraps that
 * header with the content and any optional fields, and JSONHelper.createRequestStr turns the
 * result into the request string using the merchant ID, RSA key index and context. Failure codes
 * become a response in readErrorResponse. Successful bodies go to the inherited resolveResponse,
 * and makeResponseData copies time, sign, url and spIndex into a GetSignatureResponse.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;

import com.huawei.server.uniwallet.request.GetSignatureRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.GetSignatureResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSignatureTask extends BaseWalletTask<GetSignatureResponse, GetSignatureRequest> {
    public static final String TAG = "GetSignatureTask";
    /**
     * Command name placed in the request header that prepareRequestStr builds.
     */
    public static final String SIGNATURE_COMMAND = "nfc.get.sinature";

    public GetSignatureTask(Context context, String targetDevId) {
        super(context, targetDevId);
    }

    /**
     * Returns null when the header is null, so a failed header build yields no data object.
     * content is always written; signType, scene and hwIndex are added only when non-empty, and
     * noTimestamp only when it is set. A JSONException is logged and turns into null rather than a
     * half-filled object. xxRequest must not be null; prepareRequestStr checks that before
     * calling.
     */
    public final JSONObject createDataObject(JSONObject header, GetSignatureRequest xxRequest) {
        if (header == null) {
            return null;
        }
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("header", header);
            dataObject.put("content", xxRequest.getContent());
            if (!StringUtil.isEmpty(xxRequest.getSignType(), true)) {
                dataObject.put("signType", xxRequest.getSignType());
            }
            if (!StringUtil.isEmpty(xxRequest.getScene(), true)) {
                dataObject.put("scene", xxRequest.getScene());
            }
            if (!StringUtil.isEmpty(xxRequest.getHwIndex(), true)) {
                dataObject.put("hwIndex", xxRequest.getHwIndex());
            }
            // noTimestamp is sent as the string "true" or "false", not as a JSON boolean; for
            // example, Boolean.TRUE becomes "true".
            if (xxRequest.getNoTimestamp() != null) {
                dataObject.put("noTimestamp", Boolean.toString(xxRequest.getNoTimestamp().booleanValue()));
            }
            return dataObject;
        } catch (JSONException e) {
            LogC.errorWithThrowable(TAG, " GetSignature createDataStr parse json error:", e, false);
            return null;
        }
    }

    @Override
    public String prepareRequestStr(GetSignatureRequest xxRequest) {
        // Transaction ID, merchant ID and content are all required. If any is empty, no request is
        // built and null is returned.
        if (xxRequest == null || StringUtil.isEmpty(xxRequest.getSrcTransactionID(), true) || StringUtil.isEmpty(xxRequest.getMerchantID(), true) || StringUtil.isEmpty(xxRequest.getContent(), true)) {
            LogC.info(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        // The header carries the transaction ID, this task's command and the service-token flag.
        // It is combined with the payload here, and createRequestStr then builds the final string
        // from it with the merchant ID and RSA key index.
        JSONObject xxObject = createDataObject(JSONHelper.createHeader(xxRequest.getSrcTransactionID(), SIGNATURE_COMMAND, xxRequest.getIsNeedServiceTokenAuth()), xxRequest);
        return JSONHelper.createRequestStr(xxRequest.getMerchantID(), xxRequest.getRsaKeyIndex(), xxObject, this.mContext);
    }

    /**
     * Starts from the incoming code and only rewrites -3 to 1. -1 and -2 keep their values, and so
     * does any other code; for example, 404 stays 404.
     */
    @Override
    public GetSignatureResponse readErrorResponse(int returnCode) {
        GetSignatureResponse errorRsp = new GetSignatureResponse();
        errorRsp.returnCode = returnCode;
        if (-1 == returnCode) {
            errorRsp.returnCode = -1;
        } else if (-3 == returnCode) {
            errorRsp.returnCode = 1;
        } else if (-2 == returnCode) {
            errorRsp.returnCode = -2;
        }
        LogC.debug(TAG, "get signature, returnCode = " + errorRsp.returnCode, false);
        return errorRsp;
    }

    /**
     * Fields are filled by the inherited resolveResponse. The log line does not include the body.
     */
    @Override
    public GetSignatureResponse readSuccessResponse(String successRspStr) {
        LogC.debug(TAG, "readSuccessResponse Success", false);
        GetSignatureResponse response = new GetSignatureResponse();
        resolveResponse(response, successRspStr);
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 907125133;
    }

    @Override
    public String getTag() {
        return "GetSignatureTask ";
    }

    /**
     * Does nothing for other response types. Each of time, sign, url and spIndex is copied only
     * when the server sent a non-empty value, so absent keys leave the response's own defaults. A
     * JSONException while reading is reported and swallowed, and any fields already set are kept.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse rspObj, JSONObject data) throws JSONException {
        if (rspObj instanceof GetSignatureResponse) {
            GetSignatureResponse response = (GetSignatureResponse) rspObj;
            try {
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "time"), false)) {
                    response.setTime(JSONHelper.getStringValue(data, "time"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "sign"), false)) {
                    response.setSign(JSONHelper.getStringValue(data, "sign"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "url"), false)) {
                    response.setUrl(JSONHelper.getStringValue(data, "url"));
                }
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(data, "spIndex"), false)) {
                    response.setSpIndex(JSONHelper.getStringValue(data, "spIndex"));
                }
            } catch (JSONException e) {
                LogC.errorAndReport(TAG, " GetSignature readSuccessResponse, JSONException : ", e, 907118110, LogErrorConstant.buildErrorInfo("GetSignatureTask.makeResponseData", "JSONException"), false, false);
            }
        }
    }
}
