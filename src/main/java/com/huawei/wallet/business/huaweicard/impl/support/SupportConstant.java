/*
 * Shared constants for the support package: a timeout and a one-day length in milliseconds, string
 * codes, action names, and the source and entrance values that PreloadTask compares against its
 * fields.
 */
package com.huawei.wallet.business.huaweicard.impl.support;

public class SupportConstant {
    public static final long TIMEOUT_MILLIS = 5000L;

    /**
     * 24*60*60*1000 = 86,400,000; the L suffix keeps the whole product in long arithmetic.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static final String CODE_MINUS_ONE = "-1";

    public static final String VALUE_ONE = "1";

    public static final String VALUE_ZERO = "0";

    public static final String CODE_MINUS_TWO = "-2";

    public static final String VALUE_TRUE = "true";

    public static final String USER_ACCESS_QUERY_ACTION = "hcard.user.access.query";

    public static final String ACCESS_QUERY_ACTION = "hcard.access.query";

    public static final String EVENT_NOTIFY_ACTION = "hcard.event.notify";

    public static final String CACHE_SOURCE = "cache";

    public static final String SIGN_QUERY_SOURCE = "signQuery";

    public static final String VISITORS_QUERY_SOURCE = "visitorsQuery";

    public static final String REGION_ABROAD = "abroad";

    public static final String MAIN_NAVIGATION_ENTRANCE = "main_navigation";
}
