/*
 * Requests the list of updated passes from a server and parses the reply into an
 * UpdatePassListResponse. The inherited task machinery calls prepareRequestStr to build the JSON
 * body from a PassMonitorRequest. It then calls readSuccessResponse with the body text, or
 * readErrorResponse with an error code. The request body takes one of two shapes, chosen by the
 * certification flag, and the reply carries a lastUpdated time and a serialNumbers list.
 */
package com.huawei.wallet.base.pass.third.server.hmstask;

import android.content.Context;

import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.third.server.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.PassMonitorRequest;
import com.huawei.wallet.base.pass.third.server.response.UpdatePassListResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsUpdatePassListTask extends HmsBaseHttpConnTask<UpdatePassListResponse, PassMonitorRequest> {
    /**
     * The form map is passed as null; the given headers and timeout go to the base task.
     */
    public HmsUpdatePassListTask(Context ctx, String url, int timeout, Map<String, String> httpHeaders) {
        super(ctx, url, timeout, httpHeaders, null);
    }

    @Override
    protected String prepareRequestStr(PassMonitorRequest requestParams) {
        JSONObject jsonObject = createDataStr(requestParams);
        return jsonObject == null ? null : jsonObject.toString();

    }

    /**
     * With certification set, only pushToken and eidAppCode are written; otherwise the seven pass
     * and device fields are written. Any field that StringUtil.isEmpty(..., true) reports as empty
     * is left out rather than sent as an empty value. If a put fails, the error is logged and the
     * object built so far is returned.
     */
    private JSONObject createDataStr(PassMonitorRequest requestParams) {
        JSONObject monitorJson = null;
        try {
            monitorJson = new JSONObject();
            boolean monitorSign = requestParams.isCertification();
            LogC.i("HmsUpdatePassListTask", "createDataStr certification == " + monitorSign, false);
            if (monitorSign) {
                if (!StringUtil.isEmpty(requestParams.getPushToken(), true)) {
                    monitorJson.put("pushToken", requestParams.getPushToken());
                }
                if (!StringUtil.isEmpty(requestParams.getmQrcode(), true)) {
                    monitorJson.put("eidAppCode", requestParams.getmQrcode());
                }
            } else {
                if (!StringUtil.isEmpty(requestParams.getPassTypeIdentifier(), true)) {
                    monitorJson.put("passTypeIdentifier", requestParams.getPassTypeIdentifier());
                }
                if (!StringUtil.isEmpty(requestParams.getSerialNumber(), true)) {
                    monitorJson.put("serialNumber", requestParams.getSerialNumber());
                }
                if (!StringUtil.isEmpty(requestParams.getPassVersion(), true)) {
                    monitorJson.put("passVersion", requestParams.getPassVersion());
                }
                if (!StringUtil.isEmpty(requestParams.getUserDeviceId(), true)) {
                    monitorJson.put("userDeviceId", requestParams.getUserDeviceId());
                }
                if (!StringUtil.isEmpty(requestParams.getSignature(), true)) {
                    monitorJson.put("signature", requestParams.getSignature());
                }
                if (!StringUtil.isEmpty(requestParams.getPublicKey(), true)) {
                    monitorJson.put("publicKey", requestParams.getPublicKey());
                }
                if (!StringUtil.isEmpty(requestParams.getCertificate(), true)) {
                    monitorJson.put("certificate", requestParams.getCertificate());
                }
            }
        } catch (JSONException e) {
            LogC.e("HmsUpdatePassListTask", "createDataStr  parse json  error:", e, true);
        }
        return monitorJson;
    }

    @Override
    protected UpdatePassListResponse readSuccessResponse(String responseStr) {
        UpdatePassListResponse response = new UpdatePassListResponse();
        LogC.i("HmsUpdatePassListTask", " readSuccessResponse response str : " + responseStr, true);
        // Return code 0 is set first, so that resolveHmsResponse can overwrite it with -99 when
        // the body is empty or is not valid JSON.
        response.setReturnCode(0);
        resolveHmsResponse(response, responseStr);
        return response;
    }

    @Override
    protected UpdatePassListResponse readErrorResponse(int errorCode) {
        LogC.i("HmsUpdatePassListTask", "UpdatePassListResponse readErrorResponse errorCode is " + errorCode, false);
        UpdatePassListResponse response = new UpdatePassListResponse();
        // The incoming code is kept by default; only -3 is changed, to 1, while -1 and -2 map to
        // themselves. For example, 500 stays 500 and -3 becomes 1.
        response.setReturnCode(errorCode);
        if (-1 == errorCode) {
            response.setReturnCode(-1);
        } else if (-2 == errorCode) {
            response.setReturnCode(-2);
        } else if (-3 == errorCode) {
            response.setReturnCode(1);
        } else {
            LogC.d("HmsUpdatePassListTask", "readErrorResponse others", false);
        }
        return response;
    }

    /**
     * Overloads rather than overrides the base resolveHmsResponse, since its parameter type
     * differs, and it parses the body directly instead of going through makeResponseData. An empty
     * body or invalid JSON leaves return code -99.
     */
    protected UpdatePassListResponse resolveHmsResponse(UpdatePassListResponse response, String responseStr) {
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.e("HmsUpdatePassListTask", "resolveHmsResponse is null", 907118056,
                    LogErrorConstant.getLocalAndErrMap("HmsUpdatePassListTask", null), false);
            response.setReturnCode(-99);
            return response;
        }
        try {
            // A body starting with a quote and containing a backslash is treated as an escaped
            // JSON string: the first character is dropped and each \" becomes ". For example,
            // "{\"a\":1}" becomes {"a":1}" and the trailing character stays.
            if (responseStr.startsWith("\"") && responseStr.contains("\\")) {
                responseStr = responseStr.substring(1, responseStr.length()).replace("\\\"", "\"");
                LogC.i("HmsUpdatePassListTask", "resolveResponse responseStr is need substring", false);
            }
            JSONObject productObj = new JSONObject(responseStr);
            String updateTime = JSONHelper.getStringValue(productObj, "lastUpdated");
            List serialNos = JSONHelper.getListValue(productObj, "serialNumbers");
            // lastUpdated is copied only when present, while serialNumbers is stored as whatever
            // JSONHelper returned, even for a missing key.
            if (updateTime != null) {
                response.setLastUpdated(updateTime);
            }
            response.setSerialNumbers(serialNos);
        } catch (JSONException e) {
            LogC.e("HmsUpdatePassListTask", ", JSONException : ", e, 907118110,
                    LogErrorConstant.getLocalAndErrMap("HmsUpdatePassListTask", "JSONException"), false, true);
            response.setReturnCode(-99);
        }
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse result, JSONObject jsonObject) throws JSONException {
        String updateTime = JSONHelper.getStringValue(jsonObject, "lastUpdated");
        List serialNos = JSONHelper.getListValue(jsonObject, "serialNumbers");
        if (result instanceof UpdatePassListResponse) {
            UpdatePassListResponse response = (UpdatePassListResponse) result;
            if (updateTime != null) {
                response.setLastUpdated(updateTime);
            }
            response.setSerialNumbers(serialNos);
        }
    }

    @Override
    public String getTag() {
        // Used as the log tag, and as the commander in analytics reports when none is given.
        return "HmsUpdatePassListTask";
    }
}
