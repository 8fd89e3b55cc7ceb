/*
 * Holds four strings: an applet aid, a business id, a CPLC value and a type. Each is null until
 * its setter runs and is stored without any check.
 */
package com.huawei.wallet.base.whitecard.model;

public class CapStatusInfo {
    private String appletAid;
    private String businessId;
    private String cplc;
    private String type;

    public String getBusinessId() {
        return this.businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
