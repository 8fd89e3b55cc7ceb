/*
 * Fetches the user's NFC devices and maps the reply to a GetUserDevicesResponse. The request
 * carries only a header: prepareRequestStr validates the base request, builds a header with
 * ACTION_NAME, wraps it under the key header, and passes it to JSONHelper.createRequestStr with
 * the merchant ID and RSA key index. On a zero return code, the success hook reads a version and a
 * device list from the body. A parse failure turns the code into -99, and the error hook only
 * copies code and description.
 */
package com.huawei.wallet.base.crossdevice.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.response.GetUserDevicesResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserDevicesTask extends HttpConnTask<GetUserDevicesResponse, CardServerBaseRequest> {

    public static final String ACTION_NAME = "get.user.nfc.devices";

    public static final String TAG = "[CrossDevice]GetUserDevices";

    public GetUserDevicesTask(Context context, String appId) {
        super(context, appId);
    }

    /**
     * Puts the header as the only member of a new object under the key header. A null header, or a
     * JSONException from put, returns null.
     */
    private JSONObject wrapHeader(JSONObject paramJSONObject) {
        if (paramJSONObject == null) {
            LogC.warn(TAG, " createRequestData params error.", false);
            return null;
        }
        JSONObject requestData = null;
        try {
            JSONObject object = new JSONObject();
            object.put("header", paramJSONObject);
            requestData = object;
        } catch (JSONException e) {
            LogC.error(TAG, "createRequestData JSONException");
        }
        return requestData;
    }

    @Override
    public String prepareRequestStr(CardServerBaseRequest paramRequest) {
        // A null request, or an empty source transaction ID or merchant ID, gives a null request
        // string after a warning.
        if (paramRequest == null || StringUtil.isEmpty(paramRequest.getSrcTransactionID(), true)
                || StringUtil.isEmpty(paramRequest.getMerchantID(), true)) {
            LogC.warn(TAG, "prepareRequestStr, invalid param", false);
            return null;
        }

        // 封装header
        JSONObject object = wrapHeader(
                JSONHelper.createHeader(paramRequest.getSrcTransactionID(), ACTION_NAME,
                        paramRequest.getIsNeedServiceTokenAuth()));
        return JSONHelper.createRequestStr(paramRequest.getMerchantID(), paramRequest.getRsaKeyIndex(), object,
                mContext);
    }

    @Override
    public GetUserDevicesResponse readErrorResponse(int paramInt, String paramString) {
        LogC.info(TAG, "readErrorResponse errorCode = " + paramInt, false);
        GetUserDevicesResponse response = new GetUserDevicesResponse();
        response.returnCode = paramInt;
        response.setResultDesc(paramString);
        return response;
    }

    @Override
    public GetUserDevicesResponse readSuccessResponse(int paramInt,
            String paramString,
            JSONObject paramJSONObject) {
        LogC.info(TAG, "readSuccessResponse returnCode = " + paramInt, false);
        GetUserDevicesResponse response = new GetUserDevicesResponse();
        response.returnCode = paramInt;
        response.setResultDesc(paramString);
        // Devices are parsed only for return code 0. Any other code comes back with just its
        // description.
        if (paramInt == 0 && null != paramJSONObject) {
            // The count field is kept as the version. devList is JSON text holding the device
            // array, which Gson parses again, filling only fields marked @Expose on Device.
            try {
                // 获取设备列表
                long version = JSONHelper.getLongValue(paramJSONObject, "count");
                String strDevices = JSONHelper.getStringValue(paramJSONObject, "devList");
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                List<Device> devices = gson.fromJson(strDevices, new GsonTypeToken().getType());

                // 返回
                response.setVersion(version);
                // Gson yields null for null or empty text, in which case setDevices is skipped.
                if (null != devices) {
                    response.setDevices(devices);
                }
            } catch (JsonSyntaxException|JSONException e) {
                response.returnCode = -99;
                LogC.error(TAG, "GetPassNumberTask readSuccessResponse, JSONException");
            }
        }
        return response;
    }

    /**
     * Captures List<Device> as a runtime Type so Gson creates Device elements. Its private
     * constructor limits creation to GetUserDevicesTask.
     */
    public static class GsonTypeToken extends TypeToken<List<Device>> {
        private GsonTypeToken() {
        }
    }
}
