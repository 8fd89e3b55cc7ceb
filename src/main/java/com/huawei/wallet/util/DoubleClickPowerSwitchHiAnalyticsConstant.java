/*
 * Holds the constants used by DoubleClickPowerSwitchHiAnalyticsUtil for switch-change events:
 * internal code, channel, event IDs, result codes and descriptions.
 */
package com.huawei.wallet.util;

public class DoubleClickPowerSwitchHiAnalyticsConstant {

    public static class InternalCode {
        public static final int CODE = 666;
    }

    public static class EntranceChannel {
        public static final int SETTINGS_CHANNEL = 10;
        public static final int OTHER_CHANNEL = 20;
    }

    /**
     * 091005 is used for the default open, 091006 for switch results and 091007 for the tip-close
     * click.
     */
    public static class EventID {
        public static final String EVENT_ID_093002 = "Wallet_093002";

        public static final String EVENT_ID_091005 = "Wallet_091005";
        public static final String EVENT_ID_091006 = "Wallet_091006";
        public static final String EVENT_ID_091007 = "Wallet_091007";
    }

    /**
     * RESULT_UNKNOWN ("-1") as info forces the error result code in reportEventInfo.
     */
    public static class ResultCode {
        public static final String RESULT_SUCCESS = "0";
        public static final String RESULT_ERROR_001 = "001";
        public static final String RESULT_ERROR_002 = "002";
        public static final String RESULT_NOT_SUPPORTED = "-2";
        public static final String RESULT_UNKNOWN = "-1";
    }

    /**
     * Descriptions that the util prefixes or extends before sending.
     */
    public static class EventResultDes {
        public static final String POWER_BTN_OPEN = "double click power btn switch is open";
        public static final String POWER_BTN_CLOSE = "double click power btn switch is close";
        public static final String DEFAULT_OPEN_CLOUD_NULL =
                "default open double click power btn when cloud switch status is null";
        public static final String TIP_CLOSE_CLICKED =
                "click the tip to close double-click power switch";
    }
}
