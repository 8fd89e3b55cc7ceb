/*
 * Asks a service-provider server to create payment QR codes. The request object is serialized with
 * Gson with HTML escaping off, and an error code is copied straight into resultCode. In a success
 * body, resultCode 200 is mapped to 0. The qrCodeInfo text is then parsed into a list of
 * QRCodeInfo objects on the response. This task sends no report event.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerCreateAuthCodeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.QRCodeInfo;
import com.huawei.wallet.passcommon.business.whitecard.server.response.CreateAuthCodeResultResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsSpServerCreatePayCodeTask
        extends HttpConnTask<CreateAuthCodeResultResponse, HmsSpServerCreateAuthCodeRequest> {
    private static final String TAG = HmsSpServerCreatePayCodeTask.class.getSimpleName();

    @Override
    public String prepareRequestStr(HmsSpServerCreateAuthCodeRequest data) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.disableHtmlEscaping().create();
        String requestBody = gson.toJson(data);
        return requestBody;
    }

    @Override
    public CreateAuthCodeResultResponse readErrorResponse(int errorCode) {
        CreateAuthCodeResultResponse response = new CreateAuthCodeResultResponse();
        response.setResultCode(errorCode);
        return response;
    }

    @Override
    public CreateAuthCodeResultResponse readSuccessResponse(String responseBody) {
        CreateAuthCodeResultResponse createPayCodeResultResponse = new CreateAuthCodeResultResponse();
        try {
            JSONObject bodyObj = new JSONObject(responseBody);
            // Success here is judged by the body's resultCode field and not by httpStatus. A value
            // of 200 becomes 0, and any other value, such as 500, is stored unchanged with an
            // error log.
            int statusCode = JSONHelper.optInt(bodyObj, "resultCode");
            JSONHelper.optString(bodyObj, "resultDesc");
            if (statusCode == 200) {
                createPayCodeResultResponse.setResultCode(0);
                handleSucResult(bodyObj, createPayCodeResultResponse);
            } else {
                LogC.error(TAG, "requestQrCodeForService failed, resultCode = " + statusCode);
                createPayCodeResultResponse.setResultCode(statusCode);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "parse statusCode failed");
        }
        return createPayCodeResultResponse;
    }

    @Override
    public void onReportEvent(String result, String returnCode, String commander,
            String action, String srcTranID, String message) {

    }

    public HmsSpServerCreatePayCodeTask(Context context, String url, int mode,
                                        Map<String, String> headers, Map<String, String> datas) {
        super(context, url, mode, headers, datas);
    }

    private void handleSucResult(JSONObject bodyObj, CreateAuthCodeResultResponse createPayCodeResultResponse) {
        try {
            String qrCodeInfo = JSONHelper.optString(bodyObj, "qrCodeInfo");
            // The qrCodeInfo text is parsed by Gson as a JSON array. Empty or absent text leaves
            // the list unset, while the result code stays 0.
            if (!TextUtils.isEmpty(qrCodeInfo)) {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<QRCodeInfo>,
                // which a plain class literal cannot express. This lets Gson build QRCodeInfo
                // elements and not untyped maps.
                Type type = new TypeToken<ArrayList<QRCodeInfo>>() {
                }.getType();
                List<QRCodeInfo> obj = new Gson().fromJson(qrCodeInfo, type);
                createPayCodeResultResponse.setQrCodeInfoList(obj);
            }
        } catch (JsonSyntaxException | JSONException e) {
            LogC.error(TAG, "parse token failed");
        }
    }
}
