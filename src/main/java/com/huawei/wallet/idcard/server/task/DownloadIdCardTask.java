/*
 * Sends the nfc.se.ID.bind request and turns the reply into a DownloadIdCardResponse.
 * prepareRequestStr checks the request and has the request object build its own body around a
 * JSONHelper header. It serializes that body through SignJsonDataUtil.toJsonString with the task's
 * context instead of plain toString. readSuccessResponse copies the return code and raw text, then
 * reads downloadResult and downloadReserved2 only when the code is 0. readErrorResponse carries
 * just the code and message.
 */
package com.huawei.wallet.idcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.NewHttpConnTask;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.server.request.DownloadIdCardRequest;
import com.huawei.wallet.idcard.server.response.DownloadIdCardResponse;
import com.huawei.wallet.idcard.util.SignJsonDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadIdCardTask extends NewHttpConnTask<DownloadIdCardResponse, DownloadIdCardRequest> {
    private static final String TAG = "IDCard:DownloadIdCardTask";

    public DownloadIdCardTask(Context context, String requestURI) {
        super(context, requestURI, 5000, 5000);
    }

    @Override
    public String prepareRequestStr(DownloadIdCardRequest baseRequest) {
        // Null or invalid input returns null here, and so does a null body from createRequestData
        // below.
        if (baseRequest == null || !baseRequest.valid()) {
            LogC.e(TAG, " prepareRequestStr params error.", false);
            return null;
        }
        JSONObject jsonObject = baseRequest.createRequestData(JSONHelper.createHeaderStr(baseRequest.getSrcTransactionID(), "nfc.se.ID.bind", baseRequest.getIsNeedServiceTokenAuth()));
        if (jsonObject != null) {
            return SignJsonDataUtil.toJsonString(jsonObject, this.context);
        }
        return null;
    }

    @Override
    public DownloadIdCardResponse readSuccessResponse(int result, String jsonStr, JSONObject jsonObject) {
        String downloadResult;
        String downloadReserved;
        DownloadIdCardResponse response = new DownloadIdCardResponse();
        response.returnCode = result;
        response.setResultDesc(jsonStr);
        // Fields are parsed only for result 0 with a parsed body; any other code returns just the
        // code and raw text.
        if (result == 0 && jsonObject != null) {
            try {
                downloadResult = JSONHelper.getStringValue(jsonObject, "downloadResult");
                response.setDownloadResult(downloadResult);
                // The server key is downloadReserved2, stored through setDownloadReserved.
                downloadReserved = JSONHelper.getStringValue(jsonObject, "downloadReserved2");
                response.setDownloadReserved(downloadReserved);
                LogC.i(TAG, " downloadResult =  " + downloadResult + ", downloadReserved = " + downloadReserved, true);
            } catch (JSONException e) {
                LogC.e(TAG, "readSuccessResponse, JSONException : ", e, true);
                // If reading a field throws, the code becomes -99 while the raw text stays in the
                // description. For example, if downloadResult was already set and reading
                // downloadReserved2 throws, the response keeps downloadResult but reports -99.
                response.returnCode = -99;
            }
        }
        return response;
    }

    @Override
    public DownloadIdCardResponse readErrorResponse(int errorCode, String errorMessage) {
        DownloadIdCardResponse response = new DownloadIdCardResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        return response;
    }
}
