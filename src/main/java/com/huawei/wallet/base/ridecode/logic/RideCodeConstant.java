/*
 * Shared constants for the ride code feature: string codes kept with their leading zeros, string
 * keys, a currency sign, a separator, a time span and small integer values, plus two enums. None
 * of it holds state, and every field is a compile-time constant, so code that reads these fields
 * gets the values inlined at compile time.
 */
package com.huawei.wallet.base.ridecode.logic;

public class RideCodeConstant {
    /**
     * The CODE_ values are strings, not numbers, so they must be compared with equals, and their
     * leading zeros count: "0300".equals("300") is false. CODE_110 and CODE_1101 are different
     * values even though one is a prefix of the other, so a startsWith test would match both.
     */
    public static final String CODE_0000 = "0000";
    public static final String CODE_01 = "01";
    public static final String CODE_02 = "02";
    public static final String CODE_03 = "03";
    public static final String CODE_04 = "04";
    public static final String CODE_0300 = "0300";
    public static final String CODE_110 = "110";
    public static final String CODE_1101 = "1101";
    public static final String CODE_120 = "120";
    public static final String CODE_1201 = "1201";
    public static final String CODE_3100 = "3100";
    public static final String CODE_310 = "310";
    public static final String CODE_5000 = "5000";
    public static final String CODE_500 = "500";
    /**
     * String form of zero; VALUE_ZERO below is the int form, and the two are not interchangeable
     * in comparisons.
     */
    public static final String CODE_ZERO_STRING = "0";
    public static final String CONSUME_AMOUNT_KEY = "consume_amount";
    public static final String CONSUME_STATUS_KEY = "consume_status";
    /**
     * The yen sign (U+00A5), written as a Unicode escape.
     */
    public static final String CURRENCY_YEN_SYMBOL = "\u00a5";
    public static final String DUMP_FROM_H5_KEY = "ride_code_dump_from_h5";
    public static final String ERROR_CODE_KEY = "error_code";
    public static final String ERROR_INFO_TIMESTAMP_KEY = "error_info_timestamp";
    public static final String FIXED_NUMERIC_VALUE = "8210510010167111100101";
    /**
     * FLAG_ONE, LEVEL_ONE and VALUE_ONE all equal 1 but are separate constants, so changing one
     * leaves the others as they are.
     */
    public static final int FLAG_ONE = 1;
    public static final String GENERATOR_TYPE_KEY = "generator_type";
    public static final String HASH_SEPARATOR = "#";
    /**
     * 60 minutes × 60 seconds × 1000 ms = 3,600,000 ms. The L suffix makes it a long, so a product
     * such as 1000 hours (3,600,000,000 ms) does not overflow the int range.
     */
    public static final long HOUR_IN_MILLIS = 3600000L;
    public static final String H5_URL_KEY = "h5Url";
    public static final String HOT_CITY_KEY = "ride_code_hot_city";
    public static final String HOT_CITY_NEW_KEY = "ride_code_hot_city_new";
    public static final String IN_STATION_KEY = "in_station";
    public static final String INTRODUCE_H5_KEY = "ride_code_introduce_h5";
    public static final String IS_APPLY_CODE_KEY = "is_apply_code";
    public static final String IS_FROM_PAYMENT_CODE_KEY = "is_from_payment_code";
    public static final String IS_FROM_SWIPE_KEY = "is_from_swipe";
    public static final String IS_QR_CODE_SHOW_KEY = "is_qr_code_show";
    public static final String IS_REPAY_KEY = "is_repay";
    public static final String JUMP_TO_RIDECODE_KEY = "jump_to_ridecode";
    public static final String LAST_TRANSACTION_CARD_KEY = "ridingcode_last_transaction_card";
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_TWO = 2;
    public static final String LOCAL_QR_CODES_KEY = "local_qr_codes";
    public static final String LOCATION_NOT_TIP_CITY_KEY = "ride_code_location_not_tip_city";
    public static final String LOCATION_NOT_TIP_KEY = "ride_code_location_not_tip";
    public static final String NON_PAY_ADD_CARD_ACTION = "com.huawei.wallet.nonpay.activity.intent.action.NON_PAY_ADD_CARD";
    public static final String ORDER_NO_KEY = "orderNo";
    public static final String OTHER_QR_CODES_KEY = "other_qr_codes";
    public static final String OUT_STATION_KEY = "out_station";
    public static final String PLACEHOLDER_VALUE = "aaaaaaaaaaa";
    public static final String QR_CODE_REFRESH_KEY = "qr_code_refresh";
    public static final String REAL_NAME_FINISHED_KEY = "ride_code_real_name_finished";
    public static final String REF_ID_KEY = "refId";
    public static final String RIDE_CODE_INFO_KEY = "ride_code_info";
    public static final String RIDE_CODE_SWITCH_KEY = "RideCodeSwitch";
    public static final String RIDE_QR_VALUE_KEY = "ride_qr_value";
    public static final String SDK_INIT_PARAM_KEY = "sdk_init_param";
    public static final String SET_PAYMENT_FROM_MANAGER_KEY = "set_payment_from_manager";
    public static final String SHOW_ALL_CITY_KEY = "ride_code_show_all_city";
    public static final String SIGN_TYPE_RSA3 = "RSA3";
    public static final String SPACE_STRING = " ";
    public static final String SWIPE_CARD_ID_KEY = "card_id";
    public static final String SWIPE_TIME_KEY = "swipe_time";
    public static final String TRIP_INFO_KEY = "trip_info";
    public static final String UNFINISH_BUSINESS_KEY = "unfinish_business";
    public static final String UNIONPAY_CHANNEL = "unionpay";
    public static final String UNIONPAY_RIDE_CODE_KEY = "unionpay_ride_code";
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TEN = 10;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_ZERO = 0;
    public static final int VALUE_EIGHT = 8;
    public static final int VALUE_ONE_HUNDRED_TWENTY = 120;

    /**
     * Each constant carries a camel-case string returned by getName, which differs from the enum's
     * own name(): REAL_NAME_AUTHENTICATION.getName() is "realNameAuthentication", while name()
     * gives "REAL_NAME_AUTHENTICATION".
     */
    public enum IssuerExtraAttrCode {
        REAL_NAME_AUTHENTICATION("realNameAuthentication"),
        CAN_NOT_ENTER_OR_EXIT_SITE("canNotEnterOrExitSite");
        
        /**
         * Assigned only in the constructor, so each constant's string stays fixed once the enum is
         * loaded.
         */
        private String name;

        private IssuerExtraAttrCode(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Which list of the ride code page an item click came from.
     */
    public enum ClickEventSource {
        /**
         * The order LINE then STATION fixes their ordinal() values at 0 and 1; reordering them
         * changes any result that depends on ordinals.
         */
        LINE,
        STATION
    }
}
