/*
 * Address names for the service card statistics query and report, matching the tasks' address
 * keys.
 */
package com.huawei.wallet.base.servicecarduv;

public class ServiceCardConstant {
    public static final String QUERY_SERVICE_CARD_UV = "query.servicecard.uv";
    public static final String REPORT_SERVICE_CARD_UV = "report.servicecard.uv";
}
