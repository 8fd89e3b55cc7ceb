/*
 * Plain holder for four strings (applet AID, business ID, CPLC and type) with getters and setters
 * and no checks; each field stays null until set.
 */
package com.huawei.wallet.passcommon.business.whitecard.model;

public class CapStatusInfo {
    private String appletAid;
    private String businessId;
    private String cplc;
    private String type;

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getBusinessId() {
        return this.businessId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getType() {
        return this.type;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setType(String type) {
        this.type = type;
    }
}
