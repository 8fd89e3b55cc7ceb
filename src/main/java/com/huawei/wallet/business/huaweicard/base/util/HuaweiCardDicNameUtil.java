/*
 * Holds two string key constants for the operation and business URLs.
 */
package com.huawei.wallet.business.huaweicard.base.util;

public class HuaweiCardDicNameUtil {
    public static final String operationUrlKey = "huaweicard_operation_url";

    public static final String businessUrlKey = "huaweicard_business_url";
}
