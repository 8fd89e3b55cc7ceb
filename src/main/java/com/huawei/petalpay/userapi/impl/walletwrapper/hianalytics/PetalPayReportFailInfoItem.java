/*
 * Data holder for a single report-failure string, with a plain getter and setter and no checks on
 * the value.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PetalPayReportFailInfoItem {

    private String reportFailInfo;

    public String getReportFailInfo() {
        return reportFailInfo;
    }

    public void setReportFailInfo(String reportFailInfo) {
        this.reportFailInfo = reportFailInfo;


    }
}
