package com.huawei.wallet.idcard.logic.push;

/**
 * An identity card push: its type ("delete idcard", "eidSignSerialNumber", "eidSignResult") and
 * the fields of that type.
 */
public class PushIDCardMessage {
    private String issuerId;

    private String aid;

    private String cplc;

    private String pushType;

    private String serialNumber;

    private String signContent;

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }

    /** The signature the push delivers for an eID sign request. */
    public String getSignResult() {
        return signContent;
    }

    public String getMsgType() {
        return pushType;
    }
}
