/*
 * Activation request that fills the common identity fields through inherited setters and adds a
 * partner id.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class ServerAccessActivatedRequest extends ServerAccessBaseRequest {
    public String partnerId;

    /**
     * Arguments map in order to issuer id, applet aid, cplc, device model and chip manufacturer;
     * partnerId stays null until set.
     */
    public ServerAccessActivatedRequest(String str, String str2, String str3, String str4, String str5) {
        setIssuerId(str);
        setAppletAid(str2);
        setCplc(str3);
        setDeviceModel(str4);
        setSeChipManuFacturer(str5);
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}
