/*
 * Shared constants for the date picker: a date pattern, text placeholders, year bounds, month and
 * day counts, named small integers, and Chinese text strings. All of them are static final values
 * with no behaviour attached.
 */
package com.huawei.uikit.hwdatepicker.utils;

public class HwConstants {
    /**
     * The pattern gives two-digit month and day fields before a four-digit year, joined by
     * slashes.
     */
    public static final String DATE_FORMAT = "MM/dd/yyyy";
    public static final String UNDERSCORE = "_";
    public static final String EMPTY_PLACEHOLDER = "-- --";
    public static final boolean ENABLED = true;

    public static final int MONTH_DECEMBER_INDEX = 11;
    /** The smallest year limit is 1898. */
    public static final int MIN_YEAR = 1898;
    /** The default value of minimum year is 1900. */
    public static final int DEFAULT_START_YEAR = 1900;
    /**
     * With MIN_YEAR this spans 2100 - 1898 + 1 = 203 years inclusive, while DEFAULT_START_YEAR
     * sits two years above the lower bound.
     */
    public static final int MAX_YEAR = 2100;
    public static final int MIN_MONTH_COUNT = 2;
    /**
     * February's fewest days, against MAX_DAY of 31 for the longest months.
     */
    public static final int FEBRUARY_MIN_DAYS = 28;
    public static final int MONTHS_IN_YEAR = 12;
    public static final int MONTH_NOVEMBER_INDEX = 11;
    public static final int MIN_DAY_COUNT = 2;
    public static final int FIRST_INDEX = 1;
    public static final int MAX_DAY = 31;
    public static final int ELEVEN = 11;
    public static final int TWELVE = 12;
    public static final int TEN = 10;
    public static final int HUNDRED = 100;
    public static final int THREE = 3;
    public static final int NUM_THREE = 3;
    public static final int TWO = 2;
    public static final int NUM_TWO = 2;

    public static final String TEXT_SPECIAL = "闰";
    public static final String TEXT_FIRST = "廿九";
    public static final String TEXT_SECOND = "三十";
    public static final String TEXT_THIRD = "初一";
}
