package com.huawei.wallet.eidcard.server.response;

import org.json.JSONObject;

/**
 * Whether an eID of this account is open on another device (hasEid), with that eID's information,
 * the device it is on and the certificate image for the face check.
 */
public class ServerAccessReadOtherDevCardResponse extends EIDCardServerBaseResponse {
    private int hasEid;

    private String eidInfo;

    private String deviceInfo;

    private String imgCert;

    @Override
    public void setData(JSONObject dataObject) {
        super.setData(dataObject);
        hasEid = dataObject.optInt("hasEid");
        eidInfo = dataObject.optString("eidInfo", null);
        deviceInfo = dataObject.optString("deviceInfo", null);
        imgCert = dataObject.optString("imgCert", null);
    }

    public int getHasEid() {
        return hasEid;
    }

    public String getEidInfo() {
        return eidInfo;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getImgCert() {
        return imgCert;
    }
}
