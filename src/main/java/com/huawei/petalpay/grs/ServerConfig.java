/*
 * Holds the app and service name strings used for GRS server lookups.
 */
package com.huawei.petalpay.grs;

public class ServerConfig {
    public final static String HUAWEI_PAY_GRS_APP_NAME = "commonService.hwpayment";
    // Grs反向域名
    public final static String HUAWEI_PAY_GRS_SERVICE_NAME = "com.huawei.cloud.petalpay.hwpayment";
}
