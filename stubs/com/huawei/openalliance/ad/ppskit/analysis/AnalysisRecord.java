/*
 * Stand-in for the ad SDK's analysis record to report.
 */
package com.huawei.openalliance.ad.ppskit.analysis;

public class AnalysisRecord {
    private String type;
    private String eventType;
    private String baseParam1;
    private String baseParam2;
    private String baseParam3;
    private String baseParam4;
    private String baseParam5;
    private String baseParam6;
    private String baseParam7;
    private String baseParam8;
    private String baseParam9;
    private String baseParam10;
    private String baseParam11;
    private String baseParam12;
    private String baseParam13;
    private String baseParam14;
    private String baseParam15;
    private String baseParam16;
    private String baseParam17;
    private String extraParam1;
    private String extraParam2;
    private String extraParam3;
    private String extraParam4;
    private String extraParam5;
    private String extraParam6;
    private String extraParam7;
    private String extraParam8;
    private String extraParam9;
    private String extraParam10;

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
