/*
 * Holds the dictionary key names for the pay-change business and operation URLs.
 */
package com.huawei.wallet.business.paychange.base.util;

public class PayChangeDicNameUtil {
    public static final String BUSINESS_URL_KEY = "paychange_business_url";
    public static final String OPERATION_URL_KEY = "paychange_operation_url";
}
