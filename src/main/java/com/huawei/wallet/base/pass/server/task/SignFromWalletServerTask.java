/*
 * Builds the wallet server's "get.applet.publickey.sign" request and turns the server's reply into
 * a SignFromWalletServerResponse. prepareRequestStr puts a header plus the request's applet public
 * key, transaction id, signature and signed content into a data object, which
 * JSONHelper.createRequestStr wraps with the merchant id and RSA key index. A success reply is
 * accepted only when its outer merchantID equals the wallet's configured merchant id. Its nested
 * "response" string is then parsed for a return code, followed by either the server signature and
 * applet key or the error details. Every empty, malformed or mismatched reply becomes return code
 * -99.
 */
package com.huawei.wallet.base.pass.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.wallet.base.pass.server.request.SignFromWalletServerRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.SignFromWalletServerResponse;
import com.huawei.wallet.canstant.BaseConfigrations;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class SignFromWalletServerTask extends HttpConnTask<SignFromWalletServerResponse, SignFromWalletServerRequest> {
    private static final String TAG = SignFromWalletServerTask.class.getSimpleName();

    public SignFromWalletServerTask(Context context, String processKey) {
        super(context, processKey);
    }

    @Override
    protected String prepareRequestStr(SignFromWalletServerRequest request) {
        // A null request gives a null request string, and nothing is built or logged.
        if (request == null) {
            return null;
        }
        String requestStr = JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createData(JSONHelper.createHeaderStr(request.getSrcTransactionID(), "get.applet.publickey.sign", request.getIsNeedServiceTokenAuth()), request), this.mContext);
        LogC.d(TAG, "prepareRequestStr request:" + requestStr);
        return requestStr;
    }

    /**
     * Returns null when the header is missing. Otherwise it always returns an object, even if a
     * put fails.
     */
    private JSONObject createData(JSONObject headerObject, SignFromWalletServerRequest request) {
        if (headerObject == null) {
            LogC.e(TAG, "header is null");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", headerObject);
            data.put("pubKeyCipher", request.getAppletPubKey());
            data.put("transId", request.getTransId());
            data.put("sign", request.getSign());
            data.put("signContent", request.getSignContent());
        } catch (JSONException e) {
            LogC.e(TAG, "createData failed");
        }
        return data;
    }

    @Override
    protected SignFromWalletServerResponse readErrorResponse(int errorCode) {
        // The transport error code is passed through unchanged, with no remapping.
        SignFromWalletServerResponse response = new SignFromWalletServerResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    protected SignFromWalletServerResponse readSuccessResponse(String responseStr) {
        SignFromWalletServerResponse response = new SignFromWalletServerResponse();
        // An empty body counts as a failure (-99) before any JSON parsing is tried.
        if (TextUtils.isEmpty(responseStr)) {
            response.setReturnCode(-99);
            return response;
        }
        try {
            JSONObject data = new JSONObject(responseStr);
            // The configured id is the receiver of equals, so a reply with no merchantID fails the
            // comparison instead of throwing. A mismatch yields -99 even if the inner response
            // reports success.
            if (BaseConfigrations.getWalletMerchantId().equals(JSONHelper.getStringValue(data, "merchantID"))) {
                // "response" holds a second JSON document as a string. A JSONException thrown
                // while parsing it reaches the catch below and also becomes -99.
                return parseResponse(JSONHelper.getStringValue(data, "response"));
            }
            LogC.e(TAG, "server returned wrong merchantID");
            response.setReturnCode(-99);
            return response;
        } catch (JSONException e) {
            LogC.e(TAG, "server response str format error");
            response.setReturnCode(-99);
            return response;
        }
    }

    private SignFromWalletServerResponse parseResponse(String responseStr) throws JSONException {
        SignFromWalletServerResponse response = new SignFromWalletServerResponse();
        if (TextUtils.isEmpty(responseStr)) {
            response.setReturnCode(-99);
            return response;
        }
        JSONObject data = new JSONObject(responseStr);
        String returnCode = JSONHelper.getStringValue(data, "returnCode");
        // A missing or empty returnCode cannot be told apart from success, so it is treated as
        // -99.
        if (TextUtils.isEmpty(returnCode)) {
            LogC.e(TAG, "returnCode is invalid");
            response.setReturnCode(-99);
            return response;
        }
        try {
            // For example, "0" fills walletServSign and appletPubKey, and "1001" fills returnDesc
            // and errorInfo. "abc" throws before setReturnCode runs, so it ends as -99.
            int returnCodeInt = Integer.parseInt(returnCode);
            response.setReturnCode(returnCodeInt);
            if (returnCodeInt == 0) {
                response.setWalletServSign(JSONHelper.getStringValue(data, "walletServSign"));
                response.setAppletPubKey(JSONHelper.getStringValue(data, "appletPubKey"));
            } else {
                response.setReturnDesc(JSONHelper.getStringValue(data, "returnDesc"));
                String errorInfoStr = JSONHelper.getStringValue(data, "errorInfo");
                if (!TextUtils.isEmpty(errorInfoStr)) {
                    // errorInfo arrives as a JSON string and is mapped into ErrorInfo with Gson,
                    // not with org.json.
                    response.setErrorInfo(new Gson().fromJson(errorInfoStr, ErrorInfo.class));
                }
            }
            return response;
        } catch (NumberFormatException e) {
            LogC.e(TAG, "returnCode is not a number, returnCode:" + returnCode);
            response.setReturnCode(-99);
            return response;
        }
    }

    @Override
    public void onReportEvent(String environmentException, String isSuccess, String exceptionType, String exceptionCode, String exceptionName, String exception) {
        // An empty exceptionType falls back to this class's TAG as the commander value.
        if (TextUtils.isEmpty(exceptionType)) {
            exceptionType = TAG;
        }
        StringBuilder callLog = new StringBuilder();
        // Values are placed by parameter position: exceptionName goes under srcTranID,
        // environmentException under result and isSuccess under returnCode. exceptionCode is the
        // action key passed to reportSendAndRecive.
        callLog.append("commander:").append(exceptionType);
        callLog.append("; srcTranID:").append(exceptionName);
        callLog.append("; result:").append(environmentException);
        callLog.append("; returnCode:").append(isSuccess);
        callLog.append("; exception:").append(exception);
        LogC.i(TAG, getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + exceptionCode + ", Report data: " + callLog);
        BaseHianalyticsUtil.reportSendAndRecive(exceptionCode, callLog.toString());
    }
}
