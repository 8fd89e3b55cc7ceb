/*
 * Refund request with two constructors that fill the same eight values; the nine-argument one can
 * also mark the request silent.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class ServerAccessRefundRequest extends ServerAccessBaseRequest {
    /**
     * Empty by default, so a request built without the silent option carries an empty flag, not
     * null.
     */
    public String flag = "";

    public String partnerId;

    /**
     * Arguments map in order to issuer id, applet aid, order id, device model, chip manufacturer,
     * cplc, sn and partner id.
     */
    public ServerAccessRefundRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        setIssuerId(str);
        setAppletAid(str2);
        setOrderId(str3);
        setDeviceModel(str4);
        setSeChipManuFacturer(str5);
        setCplc(str6);
        setSn(str7);
        this.partnerId = str8;
    }

    /**
     * When z is true flag becomes "silent"; when false it keeps the empty default, matching the
     * eight-argument constructor.
     */
    public ServerAccessRefundRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, boolean z) {
        setIssuerId(str);
        setAppletAid(str2);
        setOrderId(str3);
        setDeviceModel(str4);
        setSeChipManuFacturer(str5);
        setCplc(str6);
        setSn(str7);
        this.partnerId = str8;
        if (z) {
            this.flag = "silent";
        }
    }

    public String getFlag() {
        return this.flag;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}
