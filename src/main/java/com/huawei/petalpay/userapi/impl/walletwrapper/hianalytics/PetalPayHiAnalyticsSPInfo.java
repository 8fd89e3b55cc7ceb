/*
 * Plain data holder for one stored report record. It holds a key, a value, a tag, event params and
 * text fields describing the report's timing and client version. All fields are strings except the
 * param map, and each has a getter and setter without checks or defaults.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.util.LinkedHashMap;

@KeepNotProguard
public class PetalPayHiAnalyticsSPInfo {
    private String key;
    /**
     * setParam keeps the given map reference and getParam returns that same map, so a change
     * through either side is seen by the other.
     */
    private LinkedHashMap<String, String> param;
    private String value;
    private String tag;
    /**
     * Stored as text, so any parsing into numbers or dates happens wherever this value is read.
     */
    private String reportTimestamp;//记录该条事件上报的时间戳
    private String reportDelayDesc;//延迟上报的时间
    private String reportDiffDay;//距离本次上报时间的天数差值
    private String reportClientVersion;//上报的时候客户端版本

    public String getKey() {
        return key;
    }

    public LinkedHashMap<String, String> getParam() {
        return param;
    }

    public String getReportClientVersion() {
        return reportClientVersion;
    }

    public String getReportDelayDesc() {
        return reportDelayDesc;
    }

    public String getReportDiffDay() {
        return reportDiffDay;
    }

    public String getReportTimestamp() {
        return reportTimestamp;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setParam(LinkedHashMap<String, String> param) {
        this.param = param;
    }

    public void setReportClientVersion(String reportClientVersion) {
        this.reportClientVersion = reportClientVersion;
    }

    public void setReportDelayDesc(String reportDelayDesc) {
        this.reportDelayDesc = reportDelayDesc;
    }

    public void setReportDiffDay(String reportDiffDay) {
        this.reportDiffDay = reportDiffDay;
    }

    public void setReportTimestamp(String reportTimestamp) {
        this.reportTimestamp = reportTimestamp;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
