/*
 * Builds the JSON body for looking up a white card's applet AID. The constructor sets requestType
 * to 1, and createRequestData always sends it as type, while issuer id, CPLC, device model and
 * pass type identifier are each optional. Callers set the fields, then pass a header to
 * createRequestData.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWhiteCardAidRequest extends CardServerBaseRequest {

    public static final String TAG = GetWhiteCardAidRequest.class.getSimpleName();

    public String cplc;

    public String deviceModel;

    public String issuerId;

    public String passTypeIdentifier;

    /**
     * Sent as type on every request, including when set to 0; it is 1 unless setRequestType
     * changes it.
     */
    public int requestType;

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public int getRequestType() {
        return this.requestType;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public GetWhiteCardAidRequest() {
        this.requestType = 1;
    }

    /**
     * Returns null for a null header. Each string field is added only when StringUtil.isEmpty,
     * called with false, reports it non-empty; the issuer id goes under the lowercase key
     * issuerid. jsObj is assigned only once all puts are done, so a JSONException returns null
     * rather than a partial object.
     */
    public JSONObject createRequestData(JSONObject jsObjHeader) {
        if (jsObjHeader == null) {
            LogC.errorWithFlagRaw(TAG, " createRequestData params error.", false);
            return null;
        }
        JSONObject jsObj = null;
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("header", jsObjHeader);
            requestJson.put("type", this.requestType);
            if (!StringUtil.isEmpty(getIssuerId(), false)) {
                requestJson.put("issuerid", getIssuerId());
            }
            if (!StringUtil.isEmpty(getCplc(), false)) {
                requestJson.put("cplc", getCplc());
            }
            if (!StringUtil.isEmpty(getDeviceModel(), false)) {
                requestJson.put("deviceModel", getDeviceModel());
            }
            if (!StringUtil.isEmpty(getPassTypeIdentifier(), false)) {
                requestJson.put("passTypeIdentifier", getPassTypeIdentifier());
            }
            jsObj = requestJson;
        } catch (JSONException e) {
            LogC.error(TAG, "GetAccessCardAidTask createDataStr, JSONException");
        }
        return jsObj;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
