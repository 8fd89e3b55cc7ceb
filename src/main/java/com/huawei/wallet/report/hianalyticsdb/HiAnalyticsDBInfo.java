/*
 * Mutable record of one analytics event: an instance type, key, tag and value, an ordered
 * parameter map and four report strings. Each field has a plain getter and setter with no checks
 * or conversion.
 */
package com.huawei.wallet.report.hianalyticsdb;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.util.LinkedHashMap;

@KeepNotProguard
public class HiAnalyticsDBInfo {
    /**
     * Reads 0 until it is set; the string fields and the map read null until set.
     */
    int instanceType;
    String key;
    /**
     * LinkedHashMap keeps parameters in insertion order. setParam stores the caller's map itself,
     * so later changes to that map show through getParam.
     */
    LinkedHashMap<String, String> param;
    String reportClientVersion;
    String reportDelayDesc;
    String reportDiffDay;
    String reportTimestamp;
    String tag;
    String value;

    public int getInstanceType() {
        return this.instanceType;
    }

    public String getKey() {
        return this.key;
    }

    public LinkedHashMap<String, String> getParam() {
        return this.param;
    }

    public String getReportClientVersion() {
        return this.reportClientVersion;
    }

    public String getReportDelayDesc() {
        return this.reportDelayDesc;
    }

    public String getReportDiffDay() {
        return this.reportDiffDay;
    }

    public String getReportTimestamp() {
        return this.reportTimestamp;
    }

    public String getTag() {
        return this.tag;
    }

    public String getValue() {
        return this.value;
    }

    public void setInstanceType(int instanceType) {
        this.instanceType = instanceType;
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
