/*
 * Adds an applet AID, a card number and a CPLC to CardServerBaseRequest in private fields,
 * reachable only through the accessors. Each field stays null until its setter runs.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetCardSourceRequest extends CardServerBaseRequest {
    private String appletAid;
    private String cardNo;
    private String cplc;

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
