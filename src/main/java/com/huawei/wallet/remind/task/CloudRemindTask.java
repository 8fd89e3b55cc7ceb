/*
 * Adapts CloudRemindRequest and CloudRemindResponse to the HttpConnTask base class. The request
 * serializes itself into the body, and both the success hook and the error hook turn the server's
 * return code and message into a new CloudRemindResponse.
 */
package com.huawei.wallet.remind.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.remind.model.CloudRemindRequest;
import com.huawei.wallet.remind.model.CloudRemindResponse;

import org.json.JSONObject;

public class CloudRemindTask extends HttpConnTask<CloudRemindResponse, CloudRemindRequest> {

    public CloudRemindTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(CloudRemindRequest request) {
        return request.buildRequestString();
    }

    /**
     * The tlvData payload is not read, so a successful response carries only the code and the
     * message.
     */
    @Override
    public CloudRemindResponse readSuccessResponse(int retCode, String retMessage,
            JSONObject tlvData) {
        CloudRemindResponse response = new CloudRemindResponse();
        response.setReturnCode(retCode);
        response.setResultDesc(retMessage);
        return response;
    }

    /**
     * Builds the same shape as the success hook, so the response object itself does not record
     * which hook produced it.
     */
    @Override
    public CloudRemindResponse readErrorResponse(int retCode, String retMessage) {
        CloudRemindResponse response = new CloudRemindResponse();
        response.setReturnCode(retCode);
        response.setResultDesc(retMessage);
        return response;
    }
}
