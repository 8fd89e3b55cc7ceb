/*
 * Holds string constants for ride-code reporting: event names, the keys of event parameters and
 * the values placed under those keys. Only constants are declared here, and nothing in this
 * interface reads them.
 */
package com.huawei.wallet.transportationridecode.constant;

public interface RideCodeReportConstant {

    /**
     * Every event name here except EVENT_PREFIX begins with EVENT_PREFIX's value, so
     * "EVENT_RIDE_CODE_" + "RETURN" equals EVENT_RETURN.
     */
    public interface BIConstant {
        public static final String EVENT_HOME_APPLY = "EVENT_RIDE_CODE_HOME_APPLY";
        public static final String EVENT_HOME_CHOOSE_CITY = "EVENT_RIDE_CODE_HOME_CHOOSE_CITY";
        public static final String EVENT_HOME_FUNCTION = "EVENT_RIDE_CODE_HOME_FUNCTION";
        public static final String EVENT_HOME_HELP = "EVENT_RIDE_CODE_HOME_HELP";
        public static final String EVENT_HOME_LOCATION = "EVENT_RIDE_CODE_HOME_LOCATION";
        public static final String EVENT_HOME_MANAGER = "EVENT_RIDE_CODE_HOME_MANAGER";
        public static final String EVENT_HOME_RECORD = "EVENT_RIDE_CODE_HOME_RECORD";
        public static final String EVENT_HOME_TAB = "EVENT_RIDE_CODE_HOME_TAB";
        public static final String EVENT_CHOOSE_ALL_CITY = "EVENT_RIDE_CODE_CHOOSE_ALL_CITY";
        public static final String EVENT_CHOOSE_HOT_CITY = "EVENT_RIDE_CODE_CHOOSE_HOT_CITY";
        public static final String EVENT_CHOOSE_LOCATION = "EVENT_RIDE_CODE_CHOOSE_LOCATION";
        public static final String EVENT_CHOOSE_LOCATION_CITY =
                "EVENT_RIDE_CODE_CHOOSE_LOCATION_CITY";
        public static final String EVENT_CHOOSE_RECOMMEND_CITY =
                "EVENT_RIDE_CODE_CHOOSE_RECOMMEND_CITY";
        public static final String EVENT_CHOOSE_SEARCH = "EVENT_RIDE_CODE_CHOOSE_SEARCH";
        public static final String EVENT_PREFIX = "EVENT_RIDE_CODE_";
        public static final String EVENT_RETURN = "EVENT_RIDE_CODE_RETURN";
    }

    /**
     * These keys are snake case, unlike the camel-case strings in
     * TransportRideCodeConstant.ParamsKey.
     */
    public interface KEY {
        public static final String APPLY_STATUS_KEY = "apply_status";
        public static final String CURRENT_PAGE_KEY = "current_page";
        public static final String ISSUE_ID_KEY = "issue_id";
        public static final String LOCATION_STATUS_KEY = "location_status";
        public static final String NAME_KEY = "name";
        public static final String SHOW_TYPE_KEY = "show_type";
    }

    /**
     * Only VALUE_FIVE_CODE has a string of its own. The rest share "1" to "4", for example
     * VALUE_ONE_FLAG, VALUE_ONE_CODE and VALUE_ONE are all "1". Comparing a received value with
     * equals therefore cannot tell which of these constants it was written from.
     */
    public interface VAULE {
        public static final String VALUE_ONE_FLAG = "1";
        public static final String VALUE_TWO_FLAG = "2";
        public static final String VALUE_ONE_CODE = "1";
        public static final String VALUE_TWO_CODE = "2";
        public static final String VALUE_THREE_CODE = "3";
        public static final String VALUE_FOUR_CODE = "4";
        public static final String VALUE_FIVE_CODE = "5";
        public static final String VALUE_ONE = "1";
        public static final String VALUE_TWO = "2";
        public static final String VALUE_THREE = "3";
        public static final String VALUE_FOUR = "4";
    }
}
