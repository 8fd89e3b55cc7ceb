/*
 * Holds the inputs for an add-code call to the server and turns them into a JSON body. The
 * constructor stores pass type, CPLC and applet AID, the last two through inherited setters.
 * Callers then fill the ADF operation type, pass number and code before calling createDataStr with
 * a header object. The body carries the header plus six values, while adfName is stored on the
 * request but not written into it.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class BydAddCodeRequest extends ServerAccessBaseRequest {

    public static final String TAG = BydAddCodeRequest.class.getSimpleName();

    public String adfName;

    public String passNumber;

    public String adfCode;

    public String adfOperType;

    public String passType;

    public BydAddCodeRequest(String passType, String cplc, String appletAid) {
        setAppletAid(appletAid);
        setCplc(cplc);
        this.passType = passType;
        setPassType(passType);
    }

    public String getAdfCode() {
        return this.adfCode;
    }

    public String getAdfOperType() {
        return this.adfOperType;
    }

    public String getAdfName() {
        return this.adfName;
    }

    /**
     * Returns null when the header is null. Each value goes in under its own key; org.json drops a
     * key whose value is null, so unset fields are simply absent. Because jsCreateObj is created
     * before the puts, a JSONException returns the object filled up to the failing put rather than
     * null.
     */
    public JSONObject createDataStr(JSONObject jsObjHeader) {
        if (jsObjHeader == null) {
            LogC.error(TAG, "WhiteCardPersonalizeAppletTask createDataStr, invalid param");
            return null;
        }
        JSONObject jsCreateObj = null;
        try {
            jsCreateObj = new JSONObject();
            jsCreateObj.put("header", jsObjHeader);
            jsCreateObj.put("adfOperType", getAdfOperType());
            jsCreateObj.put("cplc", getCplc());
            jsCreateObj.put("appletAid", getAppletAid());
            jsCreateObj.put("passType", getPassType());
            jsCreateObj.put("passNumber", getPassNumber());
            jsCreateObj.put("adfCode", getAdfCode());
        } catch (JSONException e) {
            LogC.error(TAG, "WhiteCardPersonalizeAppletRequest createDataStr, JSONException");
        }
        return jsCreateObj;
    }

    public void setAdfCode(String adfCode) {
        this.adfCode = adfCode;
    }

    public void setAdfOperType(String adfOperType) {
        this.adfOperType = adfOperType;
    }

    public void setAdfName(String adfName) {
        this.adfName = adfName;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }
}
