/*
 * Stand-in for the ad SDK's base of analysis events: numbered base and extra parameters.
 */
package com.huawei.openalliance.ad.ppskit.analysis;

public class BaseAnalysisInfo {
    protected String baseParam1;
    protected String baseParam2;
    protected String baseParam3;
    protected String baseParam4;
    protected String baseParam5;
    protected String baseParam6;
    protected String baseParam7;
    protected String baseParam8;
    protected String baseParam9;
    protected String baseParam10;
    protected String baseParam11;
    protected String baseParam12;
    protected String baseParam13;
    protected String baseParam14;
    protected String baseParam15;
    protected String baseParam16;
    protected String baseParam17;
    protected String extraParam1;
    protected String extraParam2;
    protected String extraParam3;
    protected String extraParam4;
    protected String extraParam5;
    protected String extraParam6;
    protected String extraParam7;
    protected String extraParam8;
    protected String extraParam9;
    protected String extraParam10;
    private String biddingResult;
    private String reportResult;
    private String url;
    protected String type;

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
