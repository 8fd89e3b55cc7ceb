/*
 * Sends a request to remove one phone number from the user's recharge history and reduces the
 * reply to a return code. prepareRequestStr gets a header for the deleteHistoryNumber path, and
 * createDataStr adds only the phone number. Replies are read into a plain CardServerBaseResponse,
 * since makeResponseData reads nothing. resolveResponse sets returnCode, plus returnDesc on
 * failure, with -99 for any unreadable reply.
 */
package com.huawei.wallet.usercenter.recharge.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.usercenter.recharge.request.DeleteHistoryNumberRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteHistoryNumberTask extends BasePassCardTask<CardServerBaseResponse, DeleteHistoryNumberRequest> {
    public static final String TAG = "DeleteHistoryNumberTask";

    public DeleteHistoryNumberTask(Context context, String url) {
        super(context, url);
        LogC.debug(TAG, "DeleteHistoryNumberTask url：" + url, false);
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) throws JSONException {
    }

    /**
     * Returns null when the header is null or the put fails, and the object is returned only once
     * both fields are in. The request's phone number is read without a null check on the request,
     * which prepareRequestStr provides.
     */
    public final JSONObject createDataStr(JSONObject headerObject, DeleteHistoryNumberRequest deleteHistoryNumberRequest) {
        JSONObject dataObject;
        JSONObject jsonObject = null;
        if (headerObject == null) {
            LogC.error(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                dataObject = new JSONObject();
                dataObject.put("header", headerObject);
                dataObject.put("phoneNumber", deleteHistoryNumberRequest.getPhoneNumber());
                jsonObject = dataObject;
            } catch (JSONException e) {
                LogC.error(TAG, " createDataStr parse json error:", false);
            }
        }
        return jsonObject;
    }

    @Override
    public String prepareRequestStr(DeleteHistoryNumberRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, invalid param", false);
            // An empty string tells the caller there is nothing to send, both here and when the
            // data object is null.
            return "";
        }
        // If createHeaderObject returns null, createDataStr returns null and the empty-string
        // branch below is taken.
        JSONObject dataObject = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "api/v1/client/deleteHistoryNumber", request.getIsNeedServiceTokenAuth()), request);
        if (dataObject == null) {
            LogC.error(TAG, "prepareRequestStr dataObject is null", false);
            return "";
        }
        LogC.verbose(TAG, "DeleteHistoryNumberTask：dataObject：" + dataObject);
        return dataObject.toString();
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
    public CardServerBaseResponse readErrorResponse(int errorCode) {
        // The given code is stored unchanged on a fresh base response with no description.
        LogC.info(TAG, "readErrorResponse errorCode：" + errorCode, false);
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(String responseString) {
        LogC.debug(TAG, "readSuccessResponse responseString：" + responseString, false);
        CardServerBaseResponse response = new CardServerBaseResponse();
        resolveResponse(response, responseString);
        return response;
    }

    @Override
    public void resolveResponse(CardServerBaseResponse outResponse, String responseStr) {
        String tag = getTag();
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.error(tag, "resolveResponse responseStr is null", false);
            outResponse.returnCode = -99;
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            String returnCode = JSONHelper.optString(jsonObject, "returnCode");
            String returnDesc = JSONHelper.optString(jsonObject, "returnDesc");
            if (returnCode == null) {
                LogC.error(TAG, ", returnCode is invalid.", false);
                outResponse.returnCode = -99;
            } else {
                // For example "0" yields 0 and calls the empty makeResponseData, while "4004"
                // yields 4004, stores returnDesc and returns early; "12.5" cannot be parsed as an
                // int and ends as -99.
                outResponse.returnCode = Integer.parseInt(returnCode);
                if (outResponse.returnCode != 0) {
                    outResponse.returnDesc = returnDesc;
                    LogC.error(TAG, ", returnDesc : err " + (" code:" + outResponse.returnCode + " desc:" + returnDesc), false);
                    return;
                }
                makeResponseData(outResponse, jsonObject);
            }
        } catch (NumberFormatException e) {
            LogC.error(TAG, ", NumberFormatException : ", false);
            outResponse.returnCode = -99;
        } catch (JSONException e) {
            LogC.error(TAG, ", JSONException : ", false);
            outResponse.returnCode = -99;
        } catch (NoSuchMethodError e) {
            LogC.error(TAG, ", NoSuchMethodError : ", false);
            outResponse.returnCode = -99;
        }
    }
}
