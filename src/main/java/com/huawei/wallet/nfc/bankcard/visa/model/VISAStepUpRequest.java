/*
 * Parses one JSON string into a holder of step-up fields. buildFromJson reads method and value
 * unconditionally, copies requestPayload, source and identifier only when their keys are present,
 * and returns the filled object. The public string constants play no part in the parsing, and
 * nothing here checks the parsed method against them. The class is Serializable, so an instance
 * can be passed whole wherever a serialized form is required.
 */
package com.huawei.wallet.nfc.bankcard.visa.model;

import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VISAStepUpRequest implements Serializable {
    public static final String APP_TO_APP = "APP-TO-APP";
    public static final String CUSTOMER_SERVICE = "CUSTOMERSERVICE";
    public static final String LATER = "later";
    public static final String OTP_EMAIL = "OTPEMAIL";
    public static final String OTP_ONLINE_BANKING = "OTPONLINEBANKING";
    public static final String OTP_SMS = "OTPSMS";
    public static final String OUTBOUND_CALL = "OUTBOUNDCALL";
    /**
     * Fixed version id for Java serialization; changing it makes streams written with the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1;
    private String identifier;
    private String method;
    private String requestPayload;
    private String source;
    private String value;

    /**
     * Returns null rather than a partly filled object when the text is not valid JSON, so callers
     * must null-check the result before reading any field.
     */
    public static VISAStepUpRequest buildFromJson(String jsonStr) {
        VISAStepUpRequest stepUpRequest = new VISAStepUpRequest();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            stepUpRequest.setMethod(JSONHelper.getStringValue(jsonObject, "method"));
            stepUpRequest.setValue(JSONHelper.getStringValue(jsonObject, "value"));
            // Optional keys: when one is absent, the matching field stays null instead of taking
            // whatever JSONHelper would return for a missing key.
            if (jsonObject.has("requestPayload")) {
                stepUpRequest.setRequestPayload(JSONHelper.getStringValue(jsonObject, "requestPayload"));
            }
            if (jsonObject.has("source")) {
                stepUpRequest.setSource(JSONHelper.getStringValue(jsonObject, "source"));
            }
            if (jsonObject.has("identifier")) {
                stepUpRequest.setIdentifier(JSONHelper.getStringValue(jsonObject, "identifier"));
            }
        } catch (JSONException e) {
            LogC.e("VISAStepUpRequest", "VISAStepUpRequest buildFromJson, JSONException", false);
            stepUpRequest = null;
        }
        return stepUpRequest;
    }

    public String getMethod() {
        return this.method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getRequestPayload() {
        return this.requestPayload;
    }

    public void setRequestPayload(String requestPayload) {
        this.requestPayload = requestPayload;
    }
}
