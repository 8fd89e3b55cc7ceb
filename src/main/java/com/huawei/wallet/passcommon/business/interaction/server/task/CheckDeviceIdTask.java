/*
 * Asks the card server whether this phone's device identifier is valid, and reads back a check
 * result and description into CheckDeviceIdResponse. Unlike tasks with a dedicated request type,
 * the body's device identity comes only from PhoneDeviceUtil, so the plain CardServerBaseRequest
 * is enough for the header fields. prepareRequestStr validates the request, builds the header for
 * CHECK_DEVICE_ID_PATH and serialises the body. The success and error hooks fill the typed
 * response.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.response.CheckDeviceIdResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDeviceIdTask extends BasePassCardTask<CheckDeviceIdResponse, CardServerBaseRequest>{

    public static final String CHECK_DEVICE_ID_TAG = "CheckDeviceIdTask";
    public static final String CHECK_DEVICE_ID_PATH = "/api/v1/client/checkDeviceId";

    public CheckDeviceIdTask(Context context, String tag) {
        super(context, tag);
    }

    /**
     * The header is not null-checked here. A JSONException makes the whole body null, and the
     * caller turns that into an empty string.
     */
    private JSONObject buildCheckDeviceIdRequest(JSONObject headerObject) {
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject();
            requestJson.put("header", headerObject);

            // With type "VUDID", the UDID is sent as deviceId and the literal "VUDID" as
            // deviceType. With any other type, getDeviceId and getDeviceType are used, so the type
            // sent comes from getDeviceType, not from deviceIdType itself.
            String deviceIdType = PhoneDeviceUtil.getDeviceIdType(mContext);
            String deviceId =
                    TextUtils.equals("VUDID", deviceIdType)
                            ? PhoneDeviceUtil.getUdid(mContext)
                            : PhoneDeviceUtil.getDeviceId(mContext);
            String deviceType = "VUDID";
            if (!TextUtils.equals("VUDID", deviceIdType)) {
                deviceType = PhoneDeviceUtil.getDeviceType(mContext);
            }
            requestJson.put("deviceType", deviceType);
            requestJson.put("deviceId", deviceId);
        } catch (JSONException e) {
            LogC.error(CHECK_DEVICE_ID_TAG, "createDataStr, params invalid.", false);
            requestJson = null;
        }
        return requestJson;
    }

    @Override
    public String prepareRequestStr(CardServerBaseRequest request) {
        // Both invalid input and a failed body build give an empty string, never null.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true)
                || StringUtil.isEmpty(request.getMerchantID(), true)) {
            LogC.warn(CHECK_DEVICE_ID_TAG, "prepareRequestStr, params invalid.");
            return "";
        }
        String requestStr = "";
        JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(),
                CHECK_DEVICE_ID_PATH, request.getIsNeedServiceTokenAuth());
        JSONObject bodyObject = buildCheckDeviceIdRequest(headerObject);
        if (bodyObject != null) {
            requestStr = bodyObject.toString();
        }
        return requestStr;
    }

    @Override
    public CheckDeviceIdResponse readErrorResponse(int errorCode) {
        LogC.info(CHECK_DEVICE_ID_TAG, "readErrorResponse errorCode is " + errorCode, false);
        CheckDeviceIdResponse response = new CheckDeviceIdResponse();
        response.returnCode = errorCode;
        // Codes -1 and -2 are kept, -3 becomes 1, and every other code is folded into 3. For
        // example, 404 gives returnCode 3. The assignment on the line above is always overwritten.
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else {
            response.returnCode = 3;
        }
        LogC.info(CHECK_DEVICE_ID_TAG, "returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    public CheckDeviceIdResponse readSuccessResponse(String str) {
        CheckDeviceIdResponse response = new CheckDeviceIdResponse();
        resolveResponse(response, str);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonContentObj)
            throws JSONException {
        if (!(response instanceof CheckDeviceIdResponse)) {
            LogC.error(CHECK_DEVICE_ID_TAG, "response instanceof CheckDeviceParameterResponse is false",
                    false);
            return;
        }

        CheckDeviceIdResponse checkDeviceIdResponse = (CheckDeviceIdResponse) response;
        try {
            // Both keys are optional, and an absent key leaves that field at its default.
            // jsonContentObj must be non-null. A JSONException is only logged: returnCode is not
            // changed, unlike the -99 used by the template and notice tasks.
            if (jsonContentObj.has("returnDesc")) {
                String returnDesc = JSONHelper.getStringValue(jsonContentObj, "returnDesc");
                checkDeviceIdResponse.setReturnDesc(returnDesc);
            }
            if (jsonContentObj.has("checkResult")) {
                boolean checkResult = JSONHelper.getBooleanValue(jsonContentObj, "checkResult");
                checkDeviceIdResponse.setDeviceIdValid(checkResult);
            }

        } catch (JSONException e) {
            LogC.error(CHECK_DEVICE_ID_TAG,
                    " readSuccessResponse, JSONException :JSONException ", false);
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return CHECK_DEVICE_ID_TAG;
    }

}
