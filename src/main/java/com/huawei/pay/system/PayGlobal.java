/*
 * Shared string constants for pay channel codes, the CNY currency code and the CN, RU and HK
 * country codes.
 */
package com.huawei.pay.system;

public final class PayGlobal {
    public static final String PAY_CHANNEL_ONE = "1";

    public static final String PAY_CHANNEL_FOUR = "4";

    public static final String CURRENCY_CNY = "CNY";

    public static final String COUNTRY_CN = "CN";

    public static final String COUNTRY_RU = "RU";

    public static final String COUNTRY_HK = "HK";
}
