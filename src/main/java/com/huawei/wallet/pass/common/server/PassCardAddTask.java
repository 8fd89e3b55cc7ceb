/*
 * Sends an add-card request and turns the reply into an AddPassCardResponse. prepareRequestStr
 * builds a header with the command "add.private.card", and buildRequestJson adds operType,
 * issuerId, pushToken and the pass data. Both are passed with the merchant id, RSA key index and
 * context to the utils JSONHelper. On a reply, readSuccessResponse checks the merchant id and
 * hands the inner response to parseServerResponse, while readErrorResponse maps status codes.
 * Malformed or mismatched replies on the success path come back as returnCode -99 instead of an
 * exception.
 */
package com.huawei.wallet.pass.common.server;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.canstant.BaseConfigrations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PassCardAddTask extends HttpConnTask<AddPassCardResponse, AddPassCardRequest> {
    public static final String TAG = ("OVERSEA_" + PassCardAddTask.class.getSimpleName());

    public PassCardAddTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(AddPassCardRequest addPassCardRequest) {
        // Returns null when the request is null; mContext comes from the HttpConnTask base.
        String str = null;
        if (addPassCardRequest == null) {
            LogC.error(TAG, "addPassCardRequest is null");
        } else {
            str = JSONHelper.prepareRequestStr(addPassCardRequest.getMerchantID(), addPassCardRequest.getRsaKeyIndex(), buildRequestJson(JSONHelper.createHeaderObject(addPassCardRequest.getSrcTransactionID(), "add.private.card", addPassCardRequest.getIsNeedServiceTokenAuth()), addPassCardRequest), this.mContext);
        }
        return str;
    }

    /**
     * Returns null when the header is null. If a put throws JSONException, the partly filled
     * object is still returned, because it was created before the try.
     */
    public final JSONObject buildRequestJson(JSONObject headerObjectJson, AddPassCardRequest request) {
        JSONObject jsonObject = null;
        if (headerObjectJson == null) {
            LogC.error(TAG, "header is null");
        } else {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("header", headerObjectJson);
                jsonObject.put("operType", request.getOperType());
                jsonObject.put("issuerId", request.getIssuerId());
                jsonObject.put("pushToken", request.getPushToken());
                addPassData(jsonObject, request.getPassDataInfo());
            } catch (JSONException e) {
                LogC.error(TAG, "createData failed");
            }
        }
        return jsonObject;
    }

    public final void addPassData(JSONObject jsonObject, PassDataInfo passDataInfo) throws JSONException {
        if (passDataInfo != null) {
            // The pass data goes in as a Gson-made JSON text string, so the body holds it quoted
            // and escaped rather than as a nested object; with null pass data the "data" key is
            // left out.
            jsonObject.put("data", new Gson().toJson(passDataInfo));
        }
    }

    @Override
    public void onReportEvent(String transId, String returnCode, String summit, String tag, String time, String message) {
        // An empty summit falls back to TAG, so the commander label is never blank.
        if (TextUtils.isEmpty(summit)) {
            summit = TAG;
        }
        // Fields are labeled in this order: summit as commander, time as srcTranID, transId as
        // result, then returnCode. The exception message is added only to the analytics event, not
        // to the log line.
        StringBuilder result = new StringBuilder();
        result.append("commander:" + summit);
        result.append("; srcTranID:" + time);
        result.append("; result:" + transId);
        result.append("; returnCode:" + returnCode);
        LogC.report(TAG, new StringBuilder().append(getSubProcessPrefix()).append("HttpConnTask onReportEvent, action:").append(tag).append(", Report data: ").append(result).toString());
        BaseHianalyticsUtil.reportEventDesc(tag, new StringBuilder(result).append("; exception:").append(message).toString());
    }

    @Override
    public AddPassCardResponse readSuccessResponse(String respStr) {
        AddPassCardResponse addPassCardResponse = new AddPassCardResponse();
        // A body that StringUtil.isEmpty, called with true, judges empty returns -99 without
        // parsing.
        if (StringUtil.isEmpty(respStr, true)) {
            LogC.warn(TAG, "responseStr is empty", false);
            addPassCardResponse.setReturnCode(-99);
            return addPassCardResponse;
        }
        try {
            JSONObject responseJson = new JSONObject(respStr);
            String serverMerchantId = JSONHelper.optString(responseJson, "merchantID");
            String serverResponse = JSONHelper.optString(responseJson, "response");
            // When both merchantID and response read as empty, the whole body is parsed as the
            // server response itself. Otherwise merchantID must equal the configured id and the
            // nested response string is parsed; for example, merchantID "m2" against a configured
            // "m1" gives -99.
            if (TextUtils.isEmpty(serverMerchantId) && TextUtils.isEmpty(serverResponse)) {
                return parseServerResponse(responseJson.toString());
            }
            if (BaseConfigrations.getMerchantId().equals(serverMerchantId)) {
                return parseServerResponse(serverResponse);
            }
            LogC.error(TAG, "server returned wrong merchantID");
            addPassCardResponse.setReturnCode(-99);
            return addPassCardResponse;
        } catch (JSONException e) {
            LogC.error(TAG, "server response str format error");
            addPassCardResponse.setReturnCode(-99);
            return addPassCardResponse;
        }
    }

    public final AddPassCardResponse parseServerResponse(String serverRespStr) throws JSONException {
        AddPassCardResponse addPassCardResponse = new AddPassCardResponse();
        if (TextUtils.isEmpty(serverRespStr)) {
            LogC.error(TAG, "server response str is empty");
            addPassCardResponse.setReturnCode(-99);
            return addPassCardResponse;
        }
        JSONObject serverResponseJson = new JSONObject(serverRespStr);
        // The code arrives as a string and is parsed by hand, so "0" succeeds, while "0x1" or " 0"
        // fall into the NumberFormatException branch and give -99.
        String returnCody = JSONHelper.optString(serverResponseJson, "returnCode");
        String retrunDesc = JSONHelper.optString(serverResponseJson, "returnDesc");
        LogC.error(TAG, "server response return code # desc : " + returnCody + " # " + retrunDesc);
        if (TextUtils.isEmpty(returnCody)) {
            LogC.error(TAG, "returnCode is invalid");
            addPassCardResponse.setReturnCode(-99);
            return addPassCardResponse;
        }
        try {
            int code = Integer.parseInt(returnCody);
            addPassCardResponse.setReturnCode(code);
            // Any nonzero code, such as 1 or a negative server code, is passed back unchanged with
            // objectData left null; only code 0 reads objectData.
            if (code != 0) {
                return addPassCardResponse;
            }
            addPassCardResponse.setObjectData(JSONHelper.optString(serverResponseJson, "objectData"));
            return addPassCardResponse;
        } catch (NumberFormatException e) {
            LogC.error(TAG, "returnCode is not a number, returnCode:" + returnCody);
            addPassCardResponse.setReturnCode(-99);
            return addPassCardResponse;
        }
    }

    @Override
    public AddPassCardResponse readErrorResponse(int statusCode) {
        AddPassCardResponse addPassCardResponse = new AddPassCardResponse();
        // The response starts from the raw status, so any value not handled below is returned
        // unchanged. -1 and -2 map to themselves, and only -3 is rewritten, to 1.
        addPassCardResponse.returnCode = statusCode;
        if (-1 == statusCode) {
            addPassCardResponse.returnCode = -1;
        } else if (-3 == statusCode) {
            addPassCardResponse.returnCode = 1;
        } else if (-2 == statusCode) {
            addPassCardResponse.returnCode = -2;
        } else {
            LogC.info(TAG, "readErrorResponse others", false);
        }
        return addPassCardResponse;
    }
}
