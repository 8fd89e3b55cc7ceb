/*
 * Builds the JSON body of a white-card applet request on top of ServerAccessBaseRequest. The
 * inherited setters hold the applet AID, CPLC, device model and issuer ID passed to the
 * constructor. Pass number, ADF code and ADF operation type are set afterwards through setters,
 * and createDataStr, not createRequestData, puts the body together. Most keys are written without
 * an emptiness check; under org.json a null value removes the key, so fields that were never set
 * are simply absent.
 */
package com.huawei.wallet.base.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteCardPersonalizeAppletRequest extends ServerAccessBaseRequest {
    /**
     * Public operation-name constants. createDataStr sends whatever adfOperType holds without
     * comparing it against them.
     */
    public static final String CREATE = "create";
    public static final String DELETE = "delete";
    private static final String logTag = WhiteCardPersonalizeAppletRequest.class.getSimpleName();
    public static final String UPDATE = "update";
    private String adfCode;
    private String adfOperType;
    private String params;
    private String passNumber;
    private String passTypeIdentifier;

    /**
     * Issuer, CPLC, AID and device model go into the inherited state through its setters. The pass
     * type identifier and params are kept in this class's own fields.
     */
    public WhiteCardPersonalizeAppletRequest(String passTypeIdentifier, String issuerId, String cplc, String appletAid, String deviceModel, String params) {
        setAppletAid(appletAid);
        setCplc(cplc);
        setDeviceModel(deviceModel);
        setIssuerId(issuerId);
        this.passTypeIdentifier = passTypeIdentifier;
        this.params = params;
    }

    public JSONObject createDataStr(JSONObject header) {
        if (header == null) {
            LogC.e(logTag, "WhiteCardPersonalizeAppletTask createDataStr, invalid param");
            return null;
        }
        JSONObject requestDate = null;
        try {
            requestDate = new JSONObject();
            requestDate.put("header", header);
            requestDate.put("issuerid", getIssuerId());
            requestDate.put("cplc", getCplc());
            requestDate.put("appletAid", getAppletAid());
            requestDate.put("deviceModel", getDeviceModel());
            requestDate.put("params", getParams());
            // Only the pass type identifier goes through StringUtil.isEmpty. An empty identifier
            // is left out, while an empty passNumber is still sent as "".
            if (!StringUtil.isEmpty(getPassTypeIdentifier(), true)) {
                requestDate.put("passTypeIdentifier", getPassTypeIdentifier());
            }
            requestDate.put("passNumber", getPassNumber());
            requestDate.put("adfCode", getAdfCode());
            requestDate.put("adfOperType", getAdfOperType());
        } catch (JSONException e) {
            LogC.e(logTag, "WhiteCardPersonalizeAppletRequest createDataStr, JSONException");
        }
        return requestDate;
    }

    public String getParams() {
        return this.params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public String getAdfCode() {
        return this.adfCode;
    }

    public void setAdfCode(String adfCode) {
        this.adfCode = adfCode;
    }

    public String getAdfOperType() {
        return this.adfOperType;
    }

    public void setAdfOperType(String adfOperType) {
        this.adfOperType = adfOperType;
    }
}
