/*
 * Four consecutive numeric report codes, kept as strings rather than ints.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ReportEventCodes {

    String REPORT_CODE_A = "2100042";
    String REPORT_CODE_B = "2100043";
    String REPORT_CODE_C = "2100044";
    String REPORT_CODE_D = "2100045";
}
