/*
 * Builds the request that updates the state of one new-message entry and reads the server's reply
 * into an UpdateNewMessageResponse. The message id chooses the body shape: ids starting with
 * "CATEGORY" send category fields, and all others send a type. After the reply is read, only
 * returnDesc is copied onto the response. An error path yields a response that holds just the
 * error code.
 */
package com.huawei.wallet.newmessage.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.newmessage.server.request.UpdateNewMessageRequest;
import com.huawei.wallet.newmessage.server.response.UpdateNewMessageResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNewMessageTask extends NewMessageBaseTask<UpdateNewMessageResponse, UpdateNewMessageRequest> {
    public static final String TAG = "UpdateNewMessageTask";

    /**
     * Endpoint path placed in the request header.
     */
    public static final String updateNewMessagePath = "/api/v1/client/updateNewMessage";

    public UpdateNewMessageTask(Context context, String serCountry) {
        super(context, serCountry);
    }

    @Override
    public String prepareRequestStr(UpdateNewMessageRequest updateNewMessageRequest) {
        JSONObject jsonObject;
        // A null request gives "" instead of throwing.
        if (updateNewMessageRequest == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject header = JSONHelper.createHeaderObject(updateNewMessageRequest.getSrcTransactionID(), updateNewMessagePath, updateNewMessageRequest.getIsNeedServiceTokenAuth());
        // A null header makes createUpdateRequestData return an empty object, so the result is
        // "{}". A JSONException makes it return null, so the result is "".
        jsonObject = createUpdateRequestData(header, updateNewMessageRequest);
        if (jsonObject == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr dataObject is null", false);
            return "";
        }
        return jsonObject.toString();
    }

    public JSONObject createUpdateRequestData(JSONObject headerObject, UpdateNewMessageRequest updateNewMessageRequest) {
        JSONObject jsonObject;
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, "createUpdateRequestData headerObject is null", false);
            return new JSONObject();
        }
        try {
            jsonObject = new JSONObject();
            jsonObject.put("header", headerObject);
            // Category messages carry category fields instead of a type
            if (TextUtils.isEmpty(updateNewMessageRequest.getMessageId()) || !updateNewMessageRequest.getMessageId().startsWith("CATEGORY")) {
                jsonObject.put("msgId", updateNewMessageRequest.getMessageId());
                jsonObject.put("type", updateNewMessageRequest.getType());
            } else {
                jsonObject.put("msgId", updateNewMessageRequest.getMessageId());
                // Wire keys differ from the getters: "msgCategory" carries the read status and
                // "categoryStatus" carries the status.
                jsonObject.put("msgCategory", updateNewMessageRequest.getReadStatus());
                jsonObject.put("categoryStatus", updateNewMessageRequest.getStatus());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "createUpdateRequestData JSONException.", false);
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public UpdateNewMessageResponse readErrorResponse(int errorCode) {
        LogC.errorWithFlagRaw(TAG, "readErrorResponse errorCode is " + errorCode, false);
        UpdateNewMessageResponse response = new UpdateNewMessageResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public UpdateNewMessageResponse readSuccessResponse(String responseStr) {
        UpdateNewMessageResponse response = new UpdateNewMessageResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse updateCardServerResponse, JSONObject jsonObject) throws JSONException {
        // Only an UpdateNewMessageResponse is filled in; a null or other response is logged, and
        // the passed object is left unchanged.
        if (updateCardServerResponse == null) {
            LogC.errorWithFlagRaw(TAG, "makeResponseData update newMessage response is null", false);
        } else if (!(updateCardServerResponse instanceof UpdateNewMessageResponse)) {
            new UpdateNewMessageResponse().setReturnCode(updateCardServerResponse.returnCode);
            LogC.infoWithFlag(TAG, "makeResponseData response is not instanceof update newMessage", false);
        } else {
            UpdateNewMessageResponse updateNewMessageResponse = (UpdateNewMessageResponse) updateCardServerResponse;
            if (jsonObject == null) {
                LogC.errorWithFlagRaw(TAG, "makeResponseData jsonObject is null", false);
                return;
            }
            // getString throws JSONException out of this method if the value cannot be read as a
            // string.
            if (jsonObject.has("returnDesc")) {
                updateNewMessageResponse.setReturnDesc(jsonObject.getString("returnDesc"));
            } else {
                LogC.infoWithFlag(TAG, "makeResponseData without returnDesc", false);
            }
        }
    }
}
