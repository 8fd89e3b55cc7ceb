/*
 * Builds the JSON body for a request carrying pass identity, device and transaction values next to
 * a header supplied by the caller. Callers fill the public fields directly or through the setters,
 * then call createRequestData. That method reads every field at that moment and copies the
 * non-empty ones into a fresh JSONObject under fixed wire keys. Nothing is cached, so changing a
 * field after one call affects only later calls. The result is null when the header is missing or
 * when building the JSON throws.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body for an APDU list request. Every field is optional. createRequestData sends a field only
 * when it passes that method's StringUtil.isEmpty check.
 */
public class RequestApduListRequest extends CardServerBaseRequest {
    /**
     * Log tag for both the info and the error messages in createRequestData.
     */
    public static final String TAG = "RequestApduListRequest";
    public String action;
    public String inputInfo;
    public String passTypeIdentifier;
    public String passVersion;
    public String serialNumber;
    public String transId;
    public String transPublicKey;
    public String userDeviceId;

    public String getInputInfo() {
        return this.inputInfo;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getPassVersion() {
        return this.passVersion;
    }

    /**
     * The header object is nested as-is under the "header" key, not turned into a string. For
     * example, with only action = "a" and serialNumber = "s" set, the result holds three keys:
     * header, action and serialNumber. The other six fields are simply absent.
     */
    public JSONObject createRequestData(JSONObject header) {
        if (header == null) {
            // A null header stops the build before any JSONObject is made, so callers must treat
            // null as a failed build.
            LogC.i(TAG, "RequestApduListRequest createRequestData params error.", false);
            return null;
        }
        // Declared outside the try so the catch block can replace it with null.
        JSONObject jsonObjList = null;
        try {
            jsonObjList = new JSONObject();
            jsonObjList.put("header", header);
            // Each field is added only when StringUtil.isEmpty(value, true) returns false. Otherwise the
            // key is left out entirely rather than sent. Key names are the JSON wire names, so
            // renaming one changes the request.
            if (!StringUtil.isEmpty(this.action, true)) {
                jsonObjList.put("action", this.action);
            }
            if (!StringUtil.isEmpty(this.passTypeIdentifier, true)) {
                jsonObjList.put("passTypeIdentifier", this.passTypeIdentifier);
            }
            if (!StringUtil.isEmpty(this.serialNumber, true)) {
                jsonObjList.put("serialNumber", this.serialNumber);
            }
            if (!StringUtil.isEmpty(this.passVersion, true)) {
                jsonObjList.put("passVersion", this.passVersion);
            }
            if (!StringUtil.isEmpty(this.userDeviceId, true)) {
                jsonObjList.put("userDeviceId", this.userDeviceId);
            }
            if (!StringUtil.isEmpty(this.transPublicKey, true)) {
                jsonObjList.put("transPublicKey", this.transPublicKey);
            }
            if (!StringUtil.isEmpty(this.transId, true)) {
                jsonObjList.put("transId", this.transId);
            }
            if (!StringUtil.isEmpty(this.inputInfo, true)) {
                jsonObjList.put("inputInfo", this.inputInfo);
            }
        } catch (JSONException e) {
            // a partly built request is not returned
            jsonObjList = null;
            LogC.e(TAG, "RequestApduListRequest createDataStr, JSONException");
        }
        // Reached on both paths: the filled object on success, or null after a JSONException.
        return jsonObjList;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getTransPublicKey() {
        return this.transPublicKey;
    }

    public String getUserDeviceId() {
        return this.userDeviceId;
    }

    public void setInputInfo(String inputInfo) {
        this.inputInfo = inputInfo;
    }

    public String getAction() {
        return this.action;
    }

    public String getTransId() {
        return this.transId;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setPassVersion(String passVersion) {
        this.passVersion = passVersion;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTransPublicKey(String transPublicKey) {
        this.transPublicKey = transPublicKey;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
