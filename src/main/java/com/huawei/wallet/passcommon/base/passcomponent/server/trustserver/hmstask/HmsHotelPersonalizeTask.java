/*
 * Requests hotel pass personalization data. The request object is serialized whole with Gson, and
 * an error code is copied straight into resultCode. A success body is JSON whose httpStatus
 * decides whether the encrypted personalization fields are read. Event reporting is overridden
 * with an empty method, so this task reports nothing.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsHotelPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsHotelPersonalizeResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsHotelPersonalizeTask extends
        HttpConnTask<HmsHotelPersonalizeResponse, HmsHotelPersonalizeRequest> {
    private static final String TAG = HmsHotelPersonalizeTask.class.getSimpleName();

    @Override
    public String prepareRequestStr(HmsHotelPersonalizeRequest data) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.disableHtmlEscaping().create();
        String requestBody = gson.toJson(data);
        return requestBody;
    }

    @Override
    public HmsHotelPersonalizeResponse readErrorResponse(int errorCode) {
        HmsHotelPersonalizeResponse response = new HmsHotelPersonalizeResponse();
        response.setResultCode(errorCode);
        return response;
    }

    @Override
    public HmsHotelPersonalizeResponse readSuccessResponse(String response) {
        String statusCode;
        HmsHotelPersonalizeResponse hmsHotelPersonalizeResponse = new HmsHotelPersonalizeResponse();
        try {
            JSONObject json = new JSONObject(response);
            // The int is turned into text and parsed back, so the check below compares the same
            // number that was read.
            statusCode = JSONHelper.optInt(json, "httpStatus") + "";

            // Only httpStatus 200 reads the payload, and in that case resultCode comes from the
            // body's own resultCode field, not from the 200. Any other status, such as 401,
            // becomes the resultCode and no encrypted fields are set.
            if (Integer.parseInt(statusCode) == 200) {
                int resultCode = JSONHelper.optInt(json, "resultCode");
                String encryptDevicePass = JSONHelper.optString(json,
                        "encryptDevicePass");
                String encryptAppletPersonalizeFields = JSONHelper.optString(
                        json, "encryptAppletPersonalizeFields");
                String encryptSessionKey = JSONHelper.optString(json,
                        "encryptSessionKey");
                String sign = JSONHelper.optString(json, "signature");

                hmsHotelPersonalizeResponse.setEncryptDevicePass(encryptDevicePass);
                hmsHotelPersonalizeResponse
                        .setEncryptAppletPersonalizeFields(encryptAppletPersonalizeFields);
                hmsHotelPersonalizeResponse.setEncryptSessionKey(encryptSessionKey);
                hmsHotelPersonalizeResponse.setSignature(sign);
                hmsHotelPersonalizeResponse.setResultCode(resultCode);
            } else {
                hmsHotelPersonalizeResponse.setResultCode(Integer
                        .parseInt(statusCode));
            }

        } catch (JSONException e) {
            LogC.error(TAG, "parse response failed");
        }

        return hmsHotelPersonalizeResponse;
    }

    /**
     * Left empty, so this task sends no report event.
     */
    @Override
    public void onReportEvent(String result, String returnCode, String commander,
                              String action, String srcTranID, String message) {

    }

    public HmsHotelPersonalizeTask(Context context, String url, int mode,
                                   Map<String, String> headers, Map<String, String> datas) {
        super(context, url, mode, headers, datas);
    }

}
