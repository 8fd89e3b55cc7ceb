package com.huawei.wallet.eidcard.server.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cancels the eID of this device (by CPLC) or of another carrier (issuer and carrier SN).
 */
public class ServerAccessCancelEidRequest extends EIDCardServerBaseRequest {
    private String cplc;

    private String issuerId;

    private String carrierSn;

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setCarrierSn(String carrierSn) {
        this.carrierSn = carrierSn;
    }

    @Override
    protected String getCommand() {
        return "nfc.eID.canceleid";
    }

    @Override
    protected void fillBody(JSONObject body) throws JSONException {
        body.putOpt("cplc", cplc);
        body.putOpt("issuerId", issuerId);
        body.putOpt("carrierSn", carrierSn);
    }
}
