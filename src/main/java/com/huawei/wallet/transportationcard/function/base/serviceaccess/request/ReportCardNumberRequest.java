/*
 * Carries a card number report to the card server: the stored number, a separate display form of
 * it, the applet aid, cplc and an extra string. There is no constructor, so every field starts
 * null and is filled by its setter.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class ReportCardNumberRequest extends CardServerBaseRequest {
    public String appletAid;

    /**
     * cardNo and displayCardNo are separate fields; setting one does not change the other.
     */
    public String cardNo;

    public String cplc;

    public String displayCardNo;

    public String extend;

    public String getCardNo() {
        return this.cardNo;
    }

    public String getDisplayCardNo() {
        return this.displayCardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setDisplayCardNo(String displayCardNo) {
        this.displayCardNo = displayCardNo;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getExtend() {
        return this.extend;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
