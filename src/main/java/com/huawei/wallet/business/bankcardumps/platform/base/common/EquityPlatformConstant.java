/*
 * Shared constants for the equity platform screens: a key prefix, request parameter names, three
 * numbered action codes and the two authorization states with their string codes.
 */
package com.huawei.wallet.business.bankcardumps.platform.base.common;

public class EquityPlatformConstant {
    public static final String KEY_PREFIX = "UMPS_EQUITY_PLATFORM_";

    /**
     * parameter keys
     */
    public static class Param {
        public static final String ACTION_KEY = "action";

        public static final String INDUSTRY_CODE_KEY = "industryCode";
    }

    /**
     * action
     */
    public static class Action {
        public static final int ACTION_ONE = 1;

        public static final int ACTION_TWO = 2;

        public static final int ACTION_THREE = 3;
    }

    /**
     * authorized status
     */
    public enum AuthorizedStatus {
        /**
         * authorized
         */
        AUTHORIZED("0"),
        /**
         * unauthorized
         */
        UNAUTHORIZED("1");

        /**
         * String code returned by getStatus: "0" for AUTHORIZED and "1" for UNAUTHORIZED.
         */
        private final String status;

        AuthorizedStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return this.status;
        }
    }


}
