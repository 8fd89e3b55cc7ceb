/*
 * Requests a random number for the ID service with the nfc.ID.getrandomnum command and maps the
 * reply into a QueryIdRandomNumResponse. Request building follows the same steps as
 * DownloadIdCardTask: validate, build the body from a JSONHelper header through the request's
 * createRequestData, then serialize it through SignJsonDataUtil.toJsonString. On a 0 result, the
 * reply's serviceid and randomNum strings are copied into the response; error replies carry only
 * code and message.
 */
package com.huawei.wallet.idcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.NewHttpConnTask;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.server.request.QueryIdRandomNumRequest;
import com.huawei.wallet.idcard.server.response.QueryIdRandomNumResponse;
import com.huawei.wallet.idcard.util.SignJsonDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryIdRandomNumTask extends NewHttpConnTask<QueryIdRandomNumResponse, QueryIdRandomNumRequest> {
    private static final String TAG = "IDCard:QueryIdRandomNumTask";

    public QueryIdRandomNumTask(Context context, String requestURI) {
        super(context, requestURI, 2000, 2000);
    }

    @Override
    public String prepareRequestStr(QueryIdRandomNumRequest baseRequest) {
        // Returns null for a null or invalid request, and also when createRequestData yields null.
        if (baseRequest == null || !baseRequest.valid()) {
            LogC.e(TAG, " prepareRequestStr params error.", false);
            return null;
        }
        JSONObject jsonObject = baseRequest.createRequestData(JSONHelper.createHeaderStr(baseRequest.getSrcTransactionID(), "nfc.ID.getrandomnum", baseRequest.getIsNeedServiceTokenAuth()));
        if (jsonObject != null) {
            return SignJsonDataUtil.toJsonString(jsonObject, this.context);
        }
        return null;
    }

    @Override
    public QueryIdRandomNumResponse readSuccessResponse(int result, String jsonStr, JSONObject jsonObject) {
        String serviceId;
        String randomNum;
        QueryIdRandomNumResponse response = new QueryIdRandomNumResponse();
        response.returnCode = result;
        response.setResultDesc(jsonStr);
        // Both values are read only for result 0 with a non-null body; other codes keep just the
        // code and raw text.
        if (result == 0 && jsonObject != null) {
            try {
                // The key is lowercase serviceid, unlike the camel-case randomNum read below.
                serviceId = JSONHelper.getStringValue(jsonObject, "serviceid");
                response.setServiceId(serviceId);
                LogC.i(TAG, " serviceId = " + serviceId, true);
                randomNum = JSONHelper.getStringValue(jsonObject, "randomNum");
                response.setRandomNum(randomNum);
                LogC.i(TAG, " randomNum = " + randomNum, false);
            } catch (JSONException e) {
                LogC.e(TAG, "readSuccessResponse, JSONException : ", e, true);
                // If either read throws, the code becomes -99. A serviceId that was already set
                // stays on the response, because setServiceId runs before randomNum is read.
                response.returnCode = -99;
            }
        }
        return response;
    }

    @Override
    public QueryIdRandomNumResponse readErrorResponse(int errorCode, String errorMessage) {
        QueryIdRandomNumResponse response = new QueryIdRandomNumResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        return response;
    }
}
