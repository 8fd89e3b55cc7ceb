/*
 * Stand-in for the ad SDK's base of analysis events: numbered base and extra parameters.
 */
package com.huawei.openalliance.ad.ppskit.analysis;

public class BaseAnalysisInfo {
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
    private String biddingResult;
    private String reportResult;
    private String url;
    private String type;

    public String getBaseParam1() {
        return baseParam1;
    }

    public String getBaseParam2() {
        return baseParam2;
    }

    public String getBaseParam3() {
        return baseParam3;
    }

    public String getBaseParam4() {
        return baseParam4;
    }

    public String getBaseParam5() {
        return baseParam5;
    }

    public String getBaseParam6() {
        return baseParam6;
    }

    public String getBaseParam7() {
        return baseParam7;
    }

    public String getBaseParam8() {
        return baseParam8;
    }

    public String getBaseParam9() {
        return baseParam9;
    }

    public String getBaseParam10() {
        return baseParam10;
    }

    public String getBaseParam11() {
        return baseParam11;
    }

    public String getBaseParam12() {
        return baseParam12;
    }

    public String getBaseParam13() {
        return baseParam13;
    }

    public String getBaseParam14() {
        return baseParam14;
    }

    public String getBaseParam15() {
        return baseParam15;
    }

    public String getBaseParam16() {
        return baseParam16;
    }

    public String getBaseParam17() {
        return baseParam17;
    }

    public String getExtraParam1() {
        return extraParam1;
    }

    public String getExtraParam2() {
        return extraParam2;
    }

    public String getExtraParam3() {
        return extraParam3;
    }

    public String getExtraParam4() {
        return extraParam4;
    }

    public String getExtraParam5() {
        return extraParam5;
    }

    public String getExtraParam6() {
        return extraParam6;
    }

    public String getExtraParam7() {
        return extraParam7;
    }

    public String getExtraParam8() {
        return extraParam8;
    }

    public String getExtraParam9() {
        return extraParam9;
    }

    public String getExtraParam10() {
        return extraParam10;
    }

    public void setBiddingResult(String value) {
        this.biddingResult = value;
    }

    public void setReportResult(String value) {
        this.reportResult = value;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public void setType(String value) {
        this.type = value;
    }
}
