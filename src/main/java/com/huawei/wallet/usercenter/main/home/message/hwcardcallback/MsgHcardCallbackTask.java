/*
 * Posts a message callback request as JSON and maps the server reply onto
 * MsgHcardCallbackResponse. prepareRequestStr makes a header with JSONHelper and passes it with
 * the request to buildUpdateRequestData. The result becomes the request string. On an error code,
 * readErrorResponse returns a response that carries only that code. On success,
 * readSuccessResponse hands the raw reply to resolveResponse. makeResponseData copies returnDesc
 * from the parsed JSON.
 */
package com.huawei.wallet.usercenter.main.home.message.hwcardcallback;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.newmessage.server.task.NewMessageBaseTask;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgHcardCallbackTask extends NewMessageBaseTask<MsgHcardCallbackResponse, MsgHcardCallbackRequest> {
    public static final String TAG = "MsgHcardCallbackTask";

    /**
     * Must match the path used to build the URL in MessageCallBackManager; it goes into the header
     * as the interface name.
     */
    public static final String callBackApiPath = "api/v1/client/callBackNewMessage";

    public MsgHcardCallbackTask(Context context, String url) {
        super(context, url);
    }

    /**
     * With a null header it returns an empty object rather than null, so prepareRequestStr then
     * sends "{}". A null getter value makes JSONObject.put remove that key, so such fields are
     * left out of the body.
     */
    public JSONObject buildUpdateRequestData(JSONObject headerObj, MsgHcardCallbackRequest msgCallbackRequest) {
        JSONObject requestObj = null;
        if (headerObj == null) {
            LogC.errorWithFlagRaw(TAG, "createUpdateRequestData headerObject is null", false);
            return new JSONObject();
        }
        try {
            requestObj = new JSONObject();
            requestObj.put("header", headerObj);
            requestObj.put("msgId", msgCallbackRequest.getMsgId());
            requestObj.put("merchantId", msgCallbackRequest.getMerchantId());
            requestObj.put("templateId", msgCallbackRequest.getTemplateId());
            requestObj.put("webServiceUrl", msgCallbackRequest.getWebServiceUrl());
            requestObj.put("actionRelatedId", msgCallbackRequest.getActionRelatedId());
            requestObj.put("webServiceParam", msgCallbackRequest.getWebServiceParam());
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "createUpdateRequestData JSONException.", false);
            // A null here tells prepareRequestStr to send an empty string instead of a partly
            // built body.
            requestObj = null;
        }
        return requestObj;
    }

    @Override
    public String prepareRequestStr(MsgHcardCallbackRequest msgHcardCallbackRequest) {
        String empty = "";
        if (msgHcardCallbackRequest == null) {
            LogC.error(TAG, "msgHcardCallbackRequest is null, invalid param");
            return empty;
        } else {
            JSONObject headerObject = JSONHelper.createHeaderObject(msgHcardCallbackRequest.getSrcTransactionID(),
                    callBackApiPath, msgHcardCallbackRequest.getIsNeedServiceTokenAuth());
            JSONObject dataObject = buildUpdateRequestData(headerObject, msgHcardCallbackRequest);
            if (dataObject == null) {
                LogC.errorWithFlagRaw(TAG, "prepareRequestStr dataObject is null", false);
                return empty;
            }
            return dataObject.toString();
        }
    }

    @Override
    public MsgHcardCallbackResponse readErrorResponse(int returnCode) {
        LogC.error(TAG, "readErrorResponse errorCode is " + returnCode);
        MsgHcardCallbackResponse response = new MsgHcardCallbackResponse();
        response.returnCode = returnCode;
        return response;
    }

    @Override
    public MsgHcardCallbackResponse readSuccessResponse(String response) {
        MsgHcardCallbackResponse msgHcardCallbackResponse = new MsgHcardCallbackResponse();
        resolveResponse(msgHcardCallbackResponse, response);
        return msgHcardCallbackResponse;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse baseResponse, JSONObject jsonObject) throws JSONException {
        if (baseResponse == null) {
            LogC.error(TAG, "makeResponseData update newMessage response is null");
            return;
        }
        if (baseResponse instanceof MsgHcardCallbackResponse) {
            MsgHcardCallbackResponse msgHcardCallbackResponse = (MsgHcardCallbackResponse)baseResponse;
            if (jsonObject == null) {
                LogC.error(TAG, "makeResponseData jsonObject is null");
                return;
            }
            // A reply without returnDesc leaves the field null; getString throws JSONException if
            // the value can't be read as a string.
            if (jsonObject.has("returnDesc")) {
                msgHcardCallbackResponse.setReturnDesc(jsonObject.getString("returnDesc"));
            } else {
                LogC.info(TAG, "makeResponseData without returnDesc");
            }
            return;
        }
        MsgHcardCallbackResponse response = new MsgHcardCallbackResponse();
        response.setReturnCode(baseResponse.returnCode);
        LogC.info(TAG, "makeResponseData response is not instanceof update newMessage");
    }
}
