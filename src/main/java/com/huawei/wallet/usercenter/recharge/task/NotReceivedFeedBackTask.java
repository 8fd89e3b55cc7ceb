/*
 * Submits feedback for a recharge order, identified by its order number, to the server.
 * prepareRequestStr builds a JSON body of a header plus orderNo. readSuccessResponse and
 * readErrorResponse wrap the outcome in a NotReceivedFeedBackResponse. The reply carries no
 * payload fields that this class reads.
 */
package com.huawei.wallet.usercenter.recharge.task;

import android.content.Context;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.usercenter.recharge.request.NotReceivedFeedBackRequest;
import com.huawei.wallet.usercenter.recharge.response.NotReceivedFeedBackResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NotReceivedFeedBackTask extends BasePassCardTask<NotReceivedFeedBackResponse, NotReceivedFeedBackRequest> {
    public static final String TAG = "NotReceivedFeedBackTask";

    public NotReceivedFeedBackTask(Context mContext, String url) {
        super(mContext, url);
    }

    /**
     * Returns null only for a missing header. requestData must be non-null, which
     * prepareRequestStr checks first. A JSONException during the put still returns the object,
     * possibly without orderNo.
     */
    public final JSONObject createDataObject(JSONObject headerObject, NotReceivedFeedBackRequest requestData) {
        if (headerObject == null) {
            LogC.error("NotReceivedFeedBackTask", " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            dataObject.put("orderNo", requestData.getOrderNo());
        } catch (JSONException e) {
            LogC.error("NotReceivedFeedBackTask", " createDataStr parse json error:", false);
        }
        return dataObject;
    }

    @Override
    public String prepareRequestStr(NotReceivedFeedBackRequest requestData) {
        if (requestData == null) {
            LogC.error("NotReceivedFeedBackTask", "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject dataObject = createDataObject(JSONHelper.createHeaderObject(requestData.getSrcTransactionID(), "api/v1/client/recharge/feedback/submit", requestData.getIsNeedServiceTokenAuth()), requestData);
        if (dataObject == null) {
            LogC.error("NotReceivedFeedBackTask", "prepareRequestStr dataObject is null", false);
            return "";
        }
        return dataObject.toString();
    }

    @Override
    public NotReceivedFeedBackResponse readErrorResponse(int errorCode) {
        NotReceivedFeedBackResponse response = new NotReceivedFeedBackResponse();
        response.returnCode = errorCode;
        if (!HttpConnTask.isDebugBuild()) {
            LogC.logInfo("NotReceivedFeedBackTask", "NotReceivedFeedBackTask readErrorResponse, commander= api/v1/client/recharge/feedback/submit errorCode= " + errorCode);
        }
        return response;
    }

    @Override
    public NotReceivedFeedBackResponse readSuccessResponse(String responseStr) {
        LogC.debug("NotReceivedFeedBackTask", "readSuccessResponse responseString：" + responseStr, false);
        NotReceivedFeedBackResponse response = new NotReceivedFeedBackResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse base, JSONObject jsonObject) throws JSONException {
        LogC.info("NotReceivedFeedBackTask", "makeResponseData", false);
        if (base instanceof NotReceivedFeedBackResponse) {
            NotReceivedFeedBackResponse response = (NotReceivedFeedBackResponse) base;
            LogC.logInfo("NotReceivedFeedBackTask", "request data from the server end");
            LogC.logInfo("NotReceivedFeedBackTask", "response code is " + response.getReturnCode());
            LogC.debug("NotReceivedFeedBackTask", "jsonObject=" + jsonObject, false);
            return;
        }
        LogC.error("NotReceivedFeedBackTask", "makeResponseData response not instanceof NotReceivedFeedBackResponse", false);
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return "NotReceivedFeedBackTask";
    }
}
