/*
 * Builds the JSON body for an applet personalization request. The constructor stores issuer id,
 * CPLC, applet AID and device model through the inherited setters, and createDataStr reads them
 * back through the inherited getters. Pass identity, params, the ADF values and the session-key
 * reset flag live in this class. The shorter constructor delegates to the longer one with a reset
 * flag of 0. Fields can still be changed through the setters before createDataStr, which reads
 * them at call time.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteCardPersonalizeAppletRequest extends ServerAccessBaseRequest {
    public static final String OPERATION_ADD = "add";
    public static final String OPERATION_CREATE = "create";
    public static final String OPERATION_DELETE = "delete";
    public static final String OPERATION_UPDATE = "update";
    public static final String TAG = "WhiteCardPersonalizeAppletRequest";
    public String adfCode;
    public String adfOperType;
    public String params;
    public String passNumber;
    public String passTypeIdentifier;
    /**
     * Sent as an int under resetSessionKeyFlag. It is 0 unless a constructor or
     * setResetSessionKeyFlag gives another value.
     */
    public int resetSessionKeyFlag = 0;
    public String srcPassType;

    public WhiteCardPersonalizeAppletRequest(String passTypeIdentifier, String issuerId, String cplc, String appletAid, String deviceModel, String params) {
        this(passTypeIdentifier, issuerId, cplc, appletAid, deviceModel, params, 0);
    }

    /**
     * Every argument is stored as given, with no null or empty check. srcPassType, passNumber,
     * adfCode and adfOperType stay null until their setters run.
     */
    public WhiteCardPersonalizeAppletRequest(String passTypeIdentifier, String issuerId, String cplc, String appletAid, String deviceModel, String params, int resetSessionKeyFlag) {
        setAppletAid(appletAid);
        setCplc(cplc);
        setDeviceModel(deviceModel);
        setIssuerId(issuerId);
        this.passTypeIdentifier = passTypeIdentifier;
        this.params = params;
        this.resetSessionKeyFlag = resetSessionKeyFlag;
    }

    public String getAdfCode() {
        return this.adfCode;
    }

    public String getAdfOperType() {
        return this.adfOperType;
    }

    public String getParams() {
        return this.params;
    }

    public JSONObject createDataStr(JSONObject header) {
        if (header == null) {
            LogC.e(TAG, "WhiteCardPersonalizeAppletTask createDataStr, invalid param");
            return null;
        }
        JSONObject jsonObjList = null;
        try {
            jsonObjList = new JSONObject();
            jsonObjList.put("header", header);
            // The issuer id goes out under the all-lowercase key issuerid, not in camel case like
            // the keys around it. Renaming it changes the wire format.
            jsonObjList.put("issuerid", getIssuerId());
            jsonObjList.put("cplc", getCplc());
            jsonObjList.put("appletAid", getAppletAid());
            jsonObjList.put("deviceModel", getDeviceModel());
            jsonObjList.put("params", getParams());
            // Only passTypeIdentifier and srcPassType go through the StringUtil.isEmpty check. The other
            // fields do not.
            if (!StringUtil.isEmpty(getPassTypeIdentifier(), true)) {
                jsonObjList.put("passTypeIdentifier", getPassTypeIdentifier());
            }
            if (!StringUtil.isEmpty(getSrcPassType(), true)) {
                jsonObjList.put("srcPassType", getSrcPassType());
            }
            // These three are written without the emptiness check. With Android's org.json, put
            // with a null value removes the key, so a null field is left out, while an empty
            // string is still sent as "".
            jsonObjList.put("passNumber", getPassNumber());
            jsonObjList.put("adfCode", getAdfCode());
            jsonObjList.put("adfOperType", getAdfOperType());
            jsonObjList.put("resetSessionKeyFlag", getResetSessionKeyFlag());
            return jsonObjList;
        } catch (JSONException e) {
            // A JSONException does not give null here: the object built up to the failing put is
            // returned.
            LogC.e(TAG, "WhiteCardPersonalizeAppletRequest createDataStr, JSONException");
            return jsonObjList;
        }
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public int getResetSessionKeyFlag() {
        return this.resetSessionKeyFlag;
    }

    public void setAdfCode(String adfCode) {
        this.adfCode = adfCode;
    }

    public void setAdfOperType(String adfOperType) {
        this.adfOperType = adfOperType;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public String getSrcPassType() {
        return this.srcPassType;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setResetSessionKeyFlag(int resetSessionKeyFlag) {
        this.resetSessionKeyFlag = resetSessionKeyFlag;
    }

    public void setSrcPassType(String srcPassType) {
        this.srcPassType = srcPassType;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }
}
