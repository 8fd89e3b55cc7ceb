/*
 * Adds a rawJson slot to PayPassResponseBase. Both constructors only pass their strings to the
 * base, so rawJson stays null until setRawJson is called.
 */
package com.huawei.pay.server.payapi.iface.biometricfeature;

import com.huawei.pay.server.payapi.iface.PayPassResponseBase;

import org.json.JSONObject;

public class SetBiometricFeatureResponse extends PayPassResponseBase
{
    public SetBiometricFeatureResponse(final String s) {
        super(s);
    }
    
    public SetBiometricFeatureResponse(final String s, final String s2, final String s3) {
        super(s, s2, s3);
    }

    public JSONObject rawJson;

    public JSONObject getRawJson() {
        return rawJson;
    }

    public void setRawJson(JSONObject rawJson) {
        this.rawJson = rawJson;
    }
}
