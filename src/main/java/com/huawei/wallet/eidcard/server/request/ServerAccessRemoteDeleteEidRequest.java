package com.huawei.wallet.eidcard.server.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the eID of a carrier remotely, by the carrier SN.
 */
public class ServerAccessRemoteDeleteEidRequest extends EIDCardServerBaseRequest {
    private String carrierSn;

    public void setCarrierSn(String carrierSn) {
        this.carrierSn = carrierSn;
    }

    @Override
    protected String getCommand() {
        return "nfc.eID.remotedeleid";
    }

    @Override
    protected void fillBody(JSONObject body) throws JSONException {
        body.putOpt("carrierSn", carrierSn);
    }
}
