/*
 * Asks the wallet server to sign an applet public key and parses the signature, public key and
 * instance certificate it returns. prepareRequestStr builds a header for
 * "get.applet.publickey.sign" and fills the body in buildRequestBody. It wraps the body with the
 * merchant ID and RSA key index. readSuccessResponse unwraps the merchant envelope unless the
 * command is RESTful, then parseSignResponse reads the return code and either the signing results
 * or the error details. Empty replies, a merchant ID mismatch, invalid JSON and a missing or
 * non-numeric return code all give -99. onReportEvent logs a one-line summary and forwards it to
 * the analytics reporter.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.server.config.RestFulConverter;
import com.huawei.wallet.canstant.BaseConfigrations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.SignFromWalletServerRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.SignFromWalletServerResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SignFromWalletServerTask extends
        HttpConnTask<SignFromWalletServerResponse, SignFromWalletServerRequest> {

    public static final String TAG = "SignFromWalletServerTask";

    /** Whether the server address is a RESTful one, whose replies carry no merchant envelope. */
    private final boolean isRestFul;

    public SignFromWalletServerTask(Context context, String commandId) {
        super(context, commandId);
        // Decided once from the command ID at construction, so a given task parses every reply the
        // same way.
        this.isRestFul = RestFulConverter.getInstance().isRestFulUrl(commandId);
    }

    public final JSONObject buildRequestBody(JSONObject headerObject, SignFromWalletServerRequest request) {
        if (headerObject == null) {
            LogC.error(TAG, "header is null");
            return null;
        }
        // body is created before the puts, so a JSONException returns the fields put so far rather
        // than null.
        JSONObject body = new JSONObject();
        try {
            body.put("header", headerObject);
            // The request getters map to different server names: passSn goes out as pubKeyCipher,
            // the secondary value as pubKeyCipher2 and the signing certificate as
            // instanceCertCipher.
            body.put("pubKeyCipher", request.getPassSn());
            body.put("pubKeyCipher2", request.getPassSecondary());
            body.put("transId", request.getTransId());
            body.put("sign", request.getSign());
            body.put("signContent", request.getSignContent());
            body.put("appendInfo", request.getAppendInfo());
            body.put("signType", request.getSignType());
            body.put("instanceCertCipher", request.getSignCertificate());
            // caType is sent only when the sign key ID is non-empty; the other fields are put as
            // they are.
            if (!TextUtils.isEmpty(request.getSignKeyId())) {
                body.put("caType", request.getSignKeyId());
            }
        } catch (JSONException exception) {
            LogC.error(TAG, "createData failed");
        }
        return body;
    }

    @Override
    public String prepareRequestStr(SignFromWalletServerRequest request) {
        // A null request gives a null request string.
        if (request == null) {
            return null;
        }
        JSONObject headerObject =
                JSONHelper.createHeaderObject(
                        request.getSrcTransactionID(),
                        "get.applet.publickey.sign",
                        request.getIsNeedServiceTokenAuth());
        JSONObject requestObject = buildRequestBody(headerObject, request);
        String requestString = JSONHelper.prepareRequestStr(
                request.getMerchantID(), request.getRsaKeyIndex(), requestObject, mContext);
        LogC.debug(TAG, "prepareRequestStr request:" + requestString);
        return requestString;
    }

    @Override
    public SignFromWalletServerResponse readErrorResponse(int errorCode) {
        SignFromWalletServerResponse response = new SignFromWalletServerResponse();
        // The error code is kept as given, with no remapping.
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public SignFromWalletServerResponse readSuccessResponse(String response) {
        LogC.debug(TAG, "readSuccessResponse response = " + response);
        SignFromWalletServerResponse returnResponse = new SignFromWalletServerResponse();
        // An empty reply is turned into return code -99 before any JSON parsing.
        if (TextUtils.isEmpty(response)) {
            returnResponse.setReturnCode(-99);
            return returnResponse;
        }

        try {
            JSONObject bodyObject = new JSONObject(response);
            if (!isRestFul) {
                // Outside RESTful mode the reply is an envelope: its merchantID must equal the
                // configured merchant ID, or -99 is returned, and the inner "response" string then
                // replaces the outer one for parsing.
                String merchantId = JSONHelper.optString(bodyObject, "merchantID");
                if (!BaseConfigrations.getMerchantId().equals(merchantId)) {
                    LogC.error(TAG, "server returned wrong merchantID");
                    returnResponse.setReturnCode(-99);
                    return returnResponse;
                }
                response = JSONHelper.optString(bodyObject, "response");
            }
            // In RESTful mode the whole reply is parsed directly as the sign response.
            returnResponse = parseSignResponse(response);
        } catch (JSONException exception) {
            LogC.error(TAG, "server response str format error");
            // A reply or inner response that is not valid JSON also ends as -99.
            returnResponse.setReturnCode(-99);
            return returnResponse;
        }

        return returnResponse;
    }

    public final SignFromWalletServerResponse parseSignResponse(String response) throws JSONException {
        SignFromWalletServerResponse returnResponse = new SignFromWalletServerResponse();
        if (TextUtils.isEmpty(response)) {
            returnResponse.setReturnCode(-99);
            return returnResponse;
        }

        JSONObject bodyObject = new JSONObject(response);
        // returnCode is read as a string and parsed below, so a missing value and a non-numeric
        // one such as "abc" both become -99.
        String returnCodeStr = JSONHelper.optString(bodyObject, "returnCode");
        if (TextUtils.isEmpty(returnCodeStr)) {
            LogC.error(TAG, "returnCode is invalid");
            returnResponse.setReturnCode(-99);
            return returnResponse;
        }
        try {
            int returnCode = Integer.parseInt(returnCodeStr);
            returnResponse.setReturnCode(returnCode);
            // Only code 0 fills the signature, applet public key and instance certificate. Any
            // other code is kept and gets returnDesc added, plus errorInfo parsed by Gson into an
            // ErrorInfo when that field is present.
            if (returnCode == 0) {
                returnResponse.setWalletServSign(JSONHelper.optString(bodyObject, "walletServSign"));
                returnResponse.setAppletPubKey(JSONHelper.optString(bodyObject, "appletPubKey"));
                returnResponse.setInstanceCert(JSONHelper.optString(bodyObject, "instanceCert"));
            } else {
                returnResponse.setReturnDesc(
                        JSONHelper.optString(bodyObject, "returnDesc"));
                String errStr = JSONHelper.optString(bodyObject, "errorInfo");

                if (!TextUtils.isEmpty(errStr)) {
                    Gson gson = new Gson();
                    ErrorInfo errorInfo = gson.fromJson(errStr, ErrorInfo.class);
                    returnResponse.setErrorInfo(errorInfo);
                }
            }
            return returnResponse;
        } catch (NumberFormatException e) {
            LogC.error(TAG, "returnCode is not a number, returnCode:" + returnCodeStr);
            returnResponse.setReturnCode(-99);
            return returnResponse;
        }
    }

    @Override
    public void onReportEvent(
            String transResult,
            String returnCode,
            String commandID,
            String action,
            String srcTransId,
            String throwCode) {
        String tempCommandID = commandID;
        // An empty command ID falls back to TAG in the summary.
        if (TextUtils.isEmpty(tempCommandID)) {
            tempCommandID = TAG;
        }

        // The summary reads "commander:<id>; srcTranID:<id>; result:<result>; returnCode:<code>";
        // with an empty command ID it starts "commander:SignFromWalletServerTask".
        StringBuilder strbuf = new StringBuilder();
        strbuf.append("commander:");
        strbuf.append(tempCommandID);
        strbuf.append("; srcTranID:");
        strbuf.append(srcTransId);
        strbuf.append("; result:");
        strbuf.append(transResult);
        strbuf.append("; returnCode:");
        strbuf.append(returnCode);
        LogC.info(
                TAG,
                getSubProcessPrefix()
                        + "HttpConnTask onReportEvent, action:"
                        + action
                        + ", Report data: "
                        + strbuf);

        // The same summary is passed, together with the action, to
        // BaseHianalyticsUtil.reportEventDesc.
        BaseHianalyticsUtil.reportEventDesc(action, new StringBuilder(strbuf).toString());
    }
}
