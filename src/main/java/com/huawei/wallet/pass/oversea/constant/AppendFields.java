/*
 * String keys for optional, appended pass attributes such as balance, level and contact details;
 * each value is the camel-case field name itself.
 */
package com.huawei.wallet.pass.oversea.constant;

public class AppendFields {
    /**
     * Same value as CommonFields.BALANCE, so both constants name one key.
     */
    public static final String BALANCE = "balance";

    public static final String POINTS = "points";

    public static final String LEVEL = "level";

    public static final String BACKGROUND_COLOR = "backgroundColor";

    public static final String DETAILS = "details";

    public static final String NEARBY_LOCATIONS = "nearbyLocations";

    public static final String EVENT_NUMBER = "eventNumber";

    public static final String EMAIL = "email";

    public static final String HOTLINE = "hotline";

    public static final String WEBSITE = "website";

    public static final String DECLARATION = "declaration";
}
