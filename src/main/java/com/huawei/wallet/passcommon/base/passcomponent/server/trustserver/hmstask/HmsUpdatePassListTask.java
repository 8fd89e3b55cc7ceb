/*
 * Builds the JSON request for the pass-list update call and turns the server's reply into an
 * UpdatePassListResponse. On sending, prepareRequestStr hands the PassMonitorRequest to
 * createDataStr. That method emits one of two bodies, leaving out any empty value: a certification
 * body with the push token and eid app code, or a pass body with the identifier, serial, version,
 * device id, signature, key and certificate. On a reply, readSuccessResponse starts from return
 * code 0 and lets resolveHmsResponse fill lastUpdated and serialNumbers, falling to -99 when the
 * body is empty or not JSON. readErrorResponse maps error codes instead, and makeResponseData
 * applies the same two fields when the base class parses the reply.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.PassMonitorRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.UpdatePassListResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsUpdatePassListTask extends HmsBaseHttpConnTask<UpdatePassListResponse, PassMonitorRequest> {
    private static final String TAG = "HmsUpdatePassListTask";

    /**
     * Passes no URL parameters to the base. reportCommander is set to the UpdatePassList device
     * path whatever commander is given, so it does not follow the commander argument.
     */
    public HmsUpdatePassListTask(Context context, String commander, int timeout, Map<String, String> map) {
        super(context, commander, timeout, map, null);
        this.reportCommander = "/passtools/v1/devices/UpdatePassList";
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Reads both reply fields before checking the type, and writes nothing when the response is
     * not an UpdatePassListResponse. lastUpdated is stored only when present, so an earlier value
     * survives a reply without it. serialNumbers is always overwritten with whatever optStringList
     * yields.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse responseData, JSONObject jObject) throws JSONException {
        String lastUpdated = JSONHelper.optString(jObject, "lastUpdated");
        List serialNumbers = JSONHelper.optStringList(jObject, "serialNumbers");
        if (responseData instanceof UpdatePassListResponse) {
            UpdatePassListResponse response = (UpdatePassListResponse) responseData;
            if (lastUpdated != null) {
                response.setLastUpdated(lastUpdated);
            }
            response.setSerialNumbers(serialNumbers);
        }
    }

    /**
     * Serialises the object built by createDataStr; a null from it is passed on as a null request
     * string.
     */
    @Override
    public String prepareRequestStr(PassMonitorRequest req) {
        JSONObject data = createDataStr(req);
        return data == null ? null : data.toString();
    }

    /**
     * Copies errorCode into the response, then remaps it: -1 and -2 stay as they are and -3
     * becomes 1. Any other code, for example 404, keeps the copied value and is only logged. No
     * reply fields are set here.
     */
    @Override
    public UpdatePassListResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "UpdatePassListResponse readErrorResponse errorCode is " + errorCode, false);
        UpdatePassListResponse response = new UpdatePassListResponse();
        response.setReturnCode(errorCode);
        if (-1 == errorCode) {
            response.setReturnCode(-1);
        } else if (-2 == errorCode) {
            response.setReturnCode(-2);
        } else if (-3 == errorCode) {
            response.setReturnCode(1);
        } else {
            LogC.infoWithFlag(TAG, "readErrorResponse others", false);
        }
        return response;
    }

    /**
     * Presets return code 0 so a parsed reply reads as success; resolveHmsResponse overwrites it
     * with -99 only when the body is empty or fails to parse. Because the argument is an
     * UpdatePassListResponse, the call binds to the overload in this class, not to the base-class
     * method that goes through makeResponseData.
     */
    @Override
    public UpdatePassListResponse readSuccessResponse(String responseStr) {
        UpdatePassListResponse response = new UpdatePassListResponse();
        response.setReturnCode(0);
        return resolveHmsResponse(response, responseStr);
    }

    /**
     * The object is created before anything can throw, so it is returned even after a
     * JSONException, holding the fields put before the failure. Each field is added only when
     * StringUtil.isEmpty(..., true) is false, so blank values are absent from the JSON rather than
     * sent as empty strings.
     */
    private JSONObject createDataStr(PassMonitorRequest passData) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            boolean isCertification = passData.isCertification();
            LogC.infoWithFlag(TAG, "createDataStr isCertification == " + isCertification, false);
            // A certification request sends only pushToken and eidAppCode, and a pass request
            // sends only the seven pass fields; the two sets are never mixed.
            if (isCertification) {
                String pushToken = passData.getPushToken();
                // The eidAppCode value comes from getmQrcode.
                String eidAppCode = passData.getmQrcode();
                if (!StringUtil.isEmpty(pushToken, true)) {
                    object.put("pushToken", passData.getPushToken());
                }
                if (!StringUtil.isEmpty(eidAppCode, true)) {
                    object.put("eidAppCode", passData.getmQrcode());
                }
            } else {
                String passTypeIdentifier = passData.getPassTypeIdentifier();
                String serialNumber = passData.getSerialNumber();
                String passVersion = passData.getPassVersion();
                String userDeviceId = passData.getUserDeviceId();
                String signature = passData.getSignature();
                String publicKey = passData.getPublicKey();
                String certificate = passData.getCertificate();
                if (!StringUtil.isEmpty(passTypeIdentifier, true)) {
                    object.put("passTypeIdentifier", passData.getPassTypeIdentifier());
                }
                if (!StringUtil.isEmpty(serialNumber, true)) {
                    object.put("serialNumber", passData.getSerialNumber());
                }
                if (!StringUtil.isEmpty(passVersion, true)) {
                    object.put("passVersion", passData.getPassVersion());
                }
                if (!StringUtil.isEmpty(userDeviceId, true)) {
                    object.put("userDeviceId", passData.getUserDeviceId());
                }
                if (!StringUtil.isEmpty(signature, true)) {
                    object.put("signature", passData.getSignature());
                }
                if (!StringUtil.isEmpty(publicKey, true)) {
                    object.put("publicKey", passData.getPublicKey());
                }
                if (!StringUtil.isEmpty(certificate, true)) {
                    object.put("certificate", passData.getCertificate());
                }
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "createDataStr  parse json  error", true);
        }
        return object;
    }

    /**
     * Overloads the base-class resolveHmsResponse with a narrower parameter and a return value,
     * and reads lastUpdated and serialNumbers itself instead of calling makeResponseData. Empty
     * input sets -99 and returns at once. A parse failure also sets -99, and because the fields
     * are set only after parsing succeeds, nothing else on the response changes in that case.
     */
    public UpdatePassListResponse resolveHmsResponse(UpdatePassListResponse response, String responseStr) {
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.logMetadata(TAG, "resolveHmsResponse is null", 907118056,
                    LogErrorConstant.buildErrorParams(getTag(), null), false);
            response.setReturnCode(-99);
            return response;
        }
        try {
            // A body starting with a quote and containing a backslash is an escaped string: the
            // first character is dropped and every \" becomes a plain quote before parsing.
            if (responseStr.startsWith("\"") && responseStr.contains("\\")) {
                responseStr = responseStr.substring(1).replace("\\\"", "\"");
                LogC.infoWithFlag(TAG, "resolveResponse responseStr is need substring", false);
            }
            JSONObject jObject = new JSONObject(responseStr);
            String lastUpdated = JSONHelper.optString(jObject, "lastUpdated");
            List serialNumbers = JSONHelper.optStringList(jObject, "serialNumbers");
            // As in makeResponseData, a missing lastUpdated leaves the current value untouched.
            if (lastUpdated != null) {
                response.setLastUpdated(lastUpdated);
            }
            response.setSerialNumbers(serialNumbers);
        } catch (JSONException e) {
            LogC.logMetadata(TAG, ", JSONException : ", 907118110,
                    LogErrorConstant.buildErrorParams(TAG, "JSONException"), true);
            response.setReturnCode(-99);
        }
        return response;
    }
}
