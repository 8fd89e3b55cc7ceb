/*
 * Holds the string and integer constants used by DoubleClickPowerHiAnalyticsUtil to build
 * analytics events: event IDs, result descriptions, result codes, an internal code and entrance
 * channels.
 */
package com.huawei.wallet.util;

public class DoubleClickPowerHiAnalyticsConstant {
    /**
     * Event IDs passed to buildEvent. On failure, reportEventInfo appends RESULT_ERROR_001 to an
     * ID, for example Wallet_093003001.
     */
    public static class EventID {
        public static final String EVENT_ID_093001 = "Wallet_093001";
        public static final String EVENT_ID_093002 = "Wallet_093002";
        public static final String EVENT_ID_093003 = "Wallet_093003";
        public static final String EVENT_ID_093004 = "Wallet_093004";
        public static final String EVENT_ID_093005 = "Wallet_093005";
        public static final String EVENT_ID_093006 = "Wallet_093006";
        public static final String EVENT_ID_093007 = "Wallet_093007";
        public static final String EVENT_ID_093008 = "Wallet_093008";
    }

    public static class EventResultDes {
        public static final String ENTER_SET_DEFAULT_CARD = "come into set default card activity";
        public static final String POWER_BTN_OPEN = "double click power btn switch is open";
        public static final String POWER_BTN_CLOSE = "double click power btn switch is close";
        public static final String SET_DEFAULT_CARD_SUCCESS = "set default card success";
        public static final String SET_DEFAULT_CARD_FAIL = "set default card fail";
        public static final String ENTER_SET_SHORTCUT_CARD =
                "come into set shortcut card activity";
        public static final String SHORTCUT_CARD_OPEN = "shortcut card switch is open";
        public static final String SHORTCUT_CARD_CLOSE = "shortcut card switch is close";
        public static final String SET_SHORTCUT_CARD_SUCCESS = "set shortcut card success";
        public static final String SET_SHORTCUT_CARD_FAIL = "set shortcut card fail";
    }

    /**
     * String codes. An info value equal to "-1" makes reportEventInfo replace the result code with
     * the error form.
     */
    public static class ResultCode {
        public static final String RESULT_SUCCESS = "0";
        public static final String RESULT_ERROR_001 = "001";
        public static final String RESULT_ERROR_002 = "002";
        public static final String RESULT_NOT_SUPPORTED = "-2";
        public static final String RESULT_UNKNOWN = "-1";
    }

    /**
     * Set as the internal code on every event that the util sends.
     */
    public static class InternalCode {
        public static final int CODE = 666;
    }

    /**
     * The util always passes SETTINGS_CHANNEL (10).
     */
    public static class EntranceChannel {
        public static final int SETTINGS_CHANNEL = 10;
        public static final int OTHER_CHANNEL = 20;
    }
}
