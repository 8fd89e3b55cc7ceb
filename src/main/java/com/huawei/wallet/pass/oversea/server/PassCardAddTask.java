/*
 * Sends an add-card request to the card server and turns the reply into an AddPassCardResponse.
 * prepareRequestStr builds a header with the command add.private.card and wraps it with the
 * request fields and the serialized pass data. It then hands that object to JSONHelper for final
 * packaging. A reply is first checked against the wallet merchant id, and its nested response
 * string is then parsed for returnCode and, on 0, objectData. Every format or content failure
 * becomes return code -99, while transport status codes are mapped by readErrorResponse.
 */
package com.huawei.wallet.pass.oversea.server;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.canstant.BaseConfigrations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加卡券的网络请求任务
 */
public class PassCardAddTask extends HttpConnTask<AddPassCardResponse, AddPassCardRequest> {
    private static final String LOG_TAG = "OVERSEA_" + PassCardAddTask.class.getSimpleName();

    public PassCardAddTask(Context context, String serviceCountryIsoCode) {
        super(context, serviceCountryIsoCode);
    }

    @Override
    protected String prepareRequestStr(AddPassCardRequest request) {
        // A null request yields a null request string rather than an exception.
        if (null == request) {
            LogC.e(LOG_TAG, "addPassCardRequest is null");
            return null;
        }
        boolean islldisneedServerLoginAuthUciId = request.getIsNeedServiceTokenAuth();
        JSONObject header = JSONHelper.createHeaderStr(request.getSrcTransactionID(), "add.private.card",
                islldisneedServerLoginAuthUciId);
        JSONObject data = buildRequestObject(header, request);
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    private JSONObject buildRequestObject(JSONObject header, AddPassCardRequest request) {
        if (null == header) {
            LogC.e(LOG_TAG, "header is null");
            return null;
        }
        JSONObject data = new JSONObject();
        // A JSONException stops filling at the failing field, but the partly filled object is
        // still returned and sent.
        try {
            data.put("header", header);
            data.put("operType", request.getOperType());
            data.put("issuerId", request.getPassIssuerId());
            data.put("pushToken", request.getPushToken());
            addPassDataField(data, request.getData());
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "createData failed");
        }
        return data;
    }


    private void addPassDataField(JSONObject data, PassDataInfo passDataInfo) throws JSONException {
        if (null != passDataInfo) {
            // Pass data goes in as a JSON string produced by Gson, not as a nested object; when
            // the pass data is null the key is left out.
            data.put("data", new Gson().toJson(passDataInfo));
        }
    }

    /**
     * 处理错误响应
     *
     * @param statusCode 错误码
     */
    @Override
    protected AddPassCardResponse readErrorResponse(int statusCode) {
        AddPassCardResponse response = new AddPassCardResponse();
        response.returnCode = statusCode;
        // Codes -1 and -2 pass through unchanged and -3 becomes 1. Any other status keeps its own
        // value because returnCode was already set above; for example, a status of 500 stays 500.
        if (-1 == statusCode) {
            response.returnCode = -1;
        } else if (-3 == statusCode) {
            response.returnCode = 1;
        } else if (-2 == statusCode) {
            response.returnCode = -2;
        } else {
            LogC.i(LOG_TAG, "readErrorResponse others", false);
        }

        return response;
    }

    @Override
    protected AddPassCardResponse readSuccessResponse(String responseStr) {
        AddPassCardResponse response = new AddPassCardResponse();
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.e(LOG_TAG, "responseStr is empty", false);
            response.setReturnCode(-99);
            return response;
        }

        try {
            JSONObject responseJson = new JSONObject(responseStr);
            String merchantID = JSONHelper.getStringValue(responseJson, "merchantID");
            // A reply whose merchantID differs from the configured wallet merchant id is rejected
            // with -99 before its body is read.
            if (!BaseConfigrations.getWalletMerchantId().equals(merchantID)) {
                LogC.e(LOG_TAG, "server returned wrong merchantID");
                response.setReturnCode(-99);
                return response;
            }
            String responseBody = JSONHelper.getStringValue(responseJson, "response");
            // The body is itself a JSON string inside the outer object, so it is parsed a second
            // time. A JSONException from that parse is caught below and becomes -99.
            response = parseResponseBody(responseBody);
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "server response str format error");
            response.setReturnCode(-99);
            return response;
        }

        return response;
    }

    private AddPassCardResponse parseResponseBody(String responseBody) throws JSONException {
        AddPassCardResponse response = new AddPassCardResponse();
        if (TextUtils.isEmpty(responseBody)) {
            LogC.e(LOG_TAG, "server response str is empty");
            response.setReturnCode(-99);
            return response;
        }
        JSONObject responseData = new JSONObject(responseBody);
        String returnCodeStr = JSONHelper.getStringValue(responseData, "returnCode");
        String returnDesc = JSONHelper.getStringValue(responseData, "returnDesc");
        LogC.e(LOG_TAG, "server response return code # desc : " + returnCodeStr + " # " + returnDesc);
        // An absent or empty returnCode is treated as invalid and reported as -99.
        if (TextUtils.isEmpty(returnCodeStr)) {
            LogC.e(LOG_TAG, "returnCode is invalid");
            response.setReturnCode(-99);
            return response;
        }
        try {
            // The text "0" parses to 0, and only then is objectData copied. Any other number, such
            // as "1001", is stored as the return code with no object data.
            int returnCode = Integer.parseInt(returnCodeStr);
            response.setReturnCode(returnCode);
            if (returnCode == 0) {
                String objectData = JSONHelper.getStringValue(responseData, "objectData");
                response.setObjectData(objectData);
            }
            return response;
        } catch (NumberFormatException e) {
            LogC.e(LOG_TAG, "returnCode is not a number, returnCode:" + returnCodeStr);
            response.setReturnCode(-99);
            return response;
        }
    }

    @Override
    public void onReportEvent(String responseStr, String returnCode, String commander, String opeCode,
                              String transactionId, String failureInfo) {
        // The reported command falls back to the log tag when no commander is given.
        String serviceCommand = "";
        if (!TextUtils.isEmpty(commander)) {
            serviceCommand = commander;
        } else {
            serviceCommand = LOG_TAG;
        }
        StringBuilder resultData = new StringBuilder();
        resultData.append("commander:");
        resultData.append(serviceCommand);
        resultData.append("; srcTranID:");
        resultData.append(transactionId);
        resultData.append("; result:");
        resultData.append(responseStr);
        resultData.append("; returnCode:");
        resultData.append(returnCode);
        LogC.i(LOG_TAG, getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + opeCode + ", Report data: "
                + resultData);

        // The failure info is appended only to the analytics report, so the log line above leaves
        // it out.
        StringBuilder reportData = new StringBuilder(resultData);
        reportData.append("; exception:").append(failureInfo);
        BaseHianalyticsUtil.reportSendAndRecive(opeCode, reportData.toString());
    }
}
