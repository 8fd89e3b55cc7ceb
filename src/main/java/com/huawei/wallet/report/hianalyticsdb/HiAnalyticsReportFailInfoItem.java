/*
 * Holds one transaction id, the single value that each stored analytics row maps to.
 */
package com.huawei.wallet.report.hianalyticsdb;

public class HiAnalyticsReportFailInfoItem {
    public String transId;

    public String getTransId() {
        return this.transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
