/*
 * Shared string constants for the kit protocol: the request field that names the command, the
 * response field that holds the result code, the command names, and the result codes. Generic
 * codes are four-digit strings; location-specific codes carry a LOCATION_ prefix.
 */
package com.huawei.wallet.kit.aidl.constant;

public interface KitOpenConstant {
    interface RequestKey {
        public static final String CMD = "cmd";
    }

    public interface ResponseKey {
        public static final String RETURN_CODE = "returnCode";
    }

    /**
     * KitOpenOperator registers its strategies with literal copies of these strings, so a value
     * changed here must also be changed there.
     */
    public interface Command {
        public static final String WALLET_VERSION = "cmd_get_wallet_version";
        public static final String ACCOUNT = "cmd_get_account";
        public static final String ADDRESS = "cmd_get_address";
        public static final String LOCATION = "cmd_get_location";
        public static final String BANK_COUNT = "get_bank_count";
        public static final String INSTALL_APP_MARKET = "install_app_market";
        public static final String REFRESH_AT = "refresh_at";
    }

    public interface ReturnCode {
        /**
         * Strategies write "0000" as a literal for success, and KitAidlBaseResponse starts out
         * with the FAILURE value.
         */
        public static final String SUCCESS = "0000";
        public static final String FAILURE = "0001";
        public static final String UNSUPPORTED_COMMAND = "0002";
        public static final String INVALID_JSON = "0003";

        public interface Location {
            public static final String LOCATION_PERMISSION_DENIED = "LOCATION_0001";
            public static final String LOCATION_SWITCH_OFF = "LOCATION_0002";
            public static final String LOCATION_INTERRUPTED = "LOCATION_0003";
            public static final String LOCATION_TIMEOUT = "LOCATION_0004";
        }
    }
}
