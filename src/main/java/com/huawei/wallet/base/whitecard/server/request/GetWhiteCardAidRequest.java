/*
 * Builds a card-server request body from a numeric type and four optional strings: issuer ID,
 * CPLC, device model and pass type identifier. The type is always written. Each string is written
 * only when StringUtil.isEmpty reports it non-empty. Callers set the fields, then call
 * createRequestData with a header.
 */
package com.huawei.wallet.base.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWhiteCardAidRequest extends CardServerBaseRequest {
    private static final String logTag = GetWhiteCardAidRequest.class.getSimpleName();
    private String cplc;
    private String deviceModel;
    private String issuerId;
    private String passTypeIdentifier;
    /**
     * Defaults to 1 and, unlike the string fields, is never left out, so a request built without
     * setType still sends "type":1.
     */
    private int type = 1;

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONObject createRequestData(JSONObject header) {
        if (header == null) {
            LogC.e(logTag, " createRequestData params error.", false);
            return null;
        }
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("header", header);
            requestData.put("type", this.type);
            if (!StringUtil.isEmpty(getIssuerId(), false)) {
                // The key on the wire is the lowercase issuerid, not issuerId as the getter spells
                // it; renaming the key changes the request the server receives.
                requestData.put("issuerid", getIssuerId());
            }
            if (!StringUtil.isEmpty(getCplc(), false)) {
                requestData.put("cplc", getCplc());
            }
            if (!StringUtil.isEmpty(getDeviceModel(), false)) {
                requestData.put("deviceModel", getDeviceModel());
            }
            if (!StringUtil.isEmpty(getPassTypeIdentifier(), false)) {
                requestData.put("passTypeIdentifier", getPassTypeIdentifier());
            }
        } catch (JSONException e) {
            // On JSONException the body is dropped and null is returned, the same as for a null
            // header.
            requestData = null;
            LogC.e(logTag, "GetAccessCardAidTask createDataStr, JSONException");
        }
        return requestData;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }
}
