/*
 * Stand-in for the ad SDK's analysis record to report.
 */
package com.huawei.openalliance.ad.ppskit.analysis;

public class AnalysisRecord extends BaseAnalysisInfo {
    private String eventType;

    public String getType() {
        return type;
    }

    public String getEventType() {
        return eventType;
    }

    public void setBaseParam1(String value) {
        this.baseParam1 = value;
    }

    public void setBaseParam2(String value) {
        this.baseParam2 = value;
    }

    public void setBaseParam3(String value) {
        this.baseParam3 = value;
    }

    public void setBaseParam4(String value) {
        this.baseParam4 = value;
    }

    public void setBaseParam5(String value) {
        this.baseParam5 = value;
    }

    public void setBaseParam6(String value) {
        this.baseParam6 = value;
    }

    public void setBaseParam7(String value) {
        this.baseParam7 = value;
    }

    public void setBaseParam8(String value) {
        this.baseParam8 = value;
    }

    public void setBaseParam9(String value) {
        this.baseParam9 = value;
    }

    public void setBaseParam10(String value) {
        this.baseParam10 = value;
    }

    public void setBaseParam11(String value) {
        this.baseParam11 = value;
    }

    public void setBaseParam12(String value) {
        this.baseParam12 = value;
    }

    public void setBaseParam13(String value) {
        this.baseParam13 = value;
    }

    public void setBaseParam14(String value) {
        this.baseParam14 = value;
    }

    public void setBaseParam15(String value) {
        this.baseParam15 = value;
    }

    public void setBaseParam16(String value) {
        this.baseParam16 = value;
    }

    public void setBaseParam17(String value) {
        this.baseParam17 = value;
    }

    public void setExtraParam1(String value) {
        this.extraParam1 = value;
    }

    public void setExtraParam2(String value) {
        this.extraParam2 = value;
    }

    public void setExtraParam3(String value) {
        this.extraParam3 = value;
    }

    public void setExtraParam4(String value) {
        this.extraParam4 = value;
    }

    public void setExtraParam5(String value) {
        this.extraParam5 = value;
    }

    public void setExtraParam6(String value) {
        this.extraParam6 = value;
    }

    public void setExtraParam7(String value) {
        this.extraParam7 = value;
    }

    public void setExtraParam8(String value) {
        this.extraParam8 = value;
    }

    public void setExtraParam9(String value) {
        this.extraParam9 = value;
    }

    public void setExtraParam10(String value) {
        this.extraParam10 = value;
    }
}
