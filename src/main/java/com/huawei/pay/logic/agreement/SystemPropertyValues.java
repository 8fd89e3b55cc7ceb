/*
 * Names of the Android system properties holding the product locale and region.
 */
package com.huawei.pay.logic.agreement;

public interface SystemPropertyValues {
    public static final String PROP_LOCALE_KEY = "ro.product.locale";
    public static final String PROP_REGION_KEY = "ro.product.locale.region";
}
