/*
 * Plain data holder for a recommended marketing entry with an id, a type, a number and a display
 * message; the last two match the fields of BasePromotion, but this class does not extend it.
 */
package com.huawei.petalpayprepaysdk.entity.promotion;

public class RecMktInfo {

    private String mktId;

    private String mktType;

    private String number;

    private String showMsg;

    public String getMktId() {
        return mktId;
    }

    public String getMktType() {
        return mktType;
    }

    public String getNumber() {
        return number;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setMktId(String mktId) {
        this.mktId = mktId;
    }

    public void setMktType(String mktType) {
        this.mktType = mktType;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
