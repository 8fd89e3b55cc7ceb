/*
 * Mutable holder for four report strings: client version, delay description, day difference and
 * timestamp, each null until its setter runs. They match the report fields of HiAnalyticsDBInfo,
 * but the two types share no supertype, so moving values between them means copying each field.
 */
package com.huawei.wallet.report.hianalyticsdb;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

@KeepNotProguard
public class HiAnalyticsFailInfo {
    String reportClientVersion;
    String reportDelayDesc;
    String reportDiffDay;
    String reportTimestamp;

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
}
