/*
 * App code query request that keeps its own issuerId field and overrides the issuer id accessors
 * to use it.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class ServerAccessQueryAppCodeRequest extends ServerAccessBaseRequest {
    public String appCode;

    public String appletVersion;

    public String issuerId;

    /**
     * Arguments go to issuer id, cplc, applet version, app code, device model and sn; applet aid
     * and chip manufacturer are not set here.
     */
    public ServerAccessQueryAppCodeRequest(String str, String str2, String str3, String str4, String str5, String str6) {
        this.issuerId = str;
        setCplc(str2);
        this.appletVersion = str3;
        this.appCode = str4;
        setDeviceModel(str5);
        setSn(str6);
    }

    public String getAppCode() {
        return this.appCode;
    }

    public String getAppletVersion() {
        return this.appletVersion;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppletVersion(String appletVersion) {
        this.appletVersion = appletVersion;
    }

    /**
     * Overridden so getIssuerId and setIssuerId use this class's field rather than the inherited
     * one.
     */
    @Override
    public String getIssuerId() {
        return this.issuerId;
    }

    @Override
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
