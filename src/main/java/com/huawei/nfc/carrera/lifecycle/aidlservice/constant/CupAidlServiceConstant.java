/*
 * Groups the fixed values used by the card service handlers into nested holder classes: numeric
 * error codes, analytics event names, verification keys with a caller status table, and command
 * codes. It holds no behavior. The handlers compare the CMD values with Message.what to choose a
 * branch, and some of these values also appear as literals in the handlers.
 */
package com.huawei.nfc.carrera.lifecycle.aidlservice.constant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CupAidlServiceConstant {

    public static class ErrorCode {
        public static final int ERROR_CODE_12 = 12;

        public static final int ERROR_CODE_13 = 13;

        public static final int ERROR_CODE_14 = 14;

        public static final int ERROR_CODE_15 = 15;

        public static final int ERROR_CODE_16 = 16;

        public static final int ERROR_CODE_907126603 = 907126603;

        /**
         * GetStatusMessageHandler passes the same number, 907126605, as a literal to its success
         * log call.
         */
        public static final int ERROR_CODE_907126605 = 907126605;

        public static final int ERROR_CODE_907126607 = 907126607;

        public static final int ERROR_CODE_907126608 = 907126608;

        public static final int ERROR_CODE_907126609 = 907126609;

        public static final int ERROR_CODE_907126610 = 907126610;
    }

    public static class ReportEvent {
        /**
         * Event names share the "Wallet_150_" prefix, and GetStatusMessageHandler opens its
         * analytics scene with the same string as EVENT_150_01.
         */
        public static final String EVENT_150_01 = "Wallet_150_01";
        public static final String EVENT_150_02 = "Wallet_150_02";
        public static final String EVENT_150_03 = "Wallet_150_03";
        public static final String EVENT_150_04 = "Wallet_150_04";
        public static final String EVENT_150_05 = "Wallet_150_05";
        public static final String EVENT_150_24 = "Wallet_150_24";

        public static final String EVENT_150_2401 = "Wallet_150_2401";

        public static final String EVENT_150_2402 = "Wallet_150_2402";

        public static final String EVENT_150_2403 = "Wallet_150_2403";

        public static final String EVENT_150_2404 = "Wallet_150_2404";

        public static final String EVENT_150_2405 = "Wallet_150_2405";
    }

    public static class VerifyConstant {
        public static final String CALLING_PID_KEY = "callingPid";

        public static final String CUP_BUNDLE_DATA_KEY = "cupBundleData";

        /**
         * The double-brace initializer fills an anonymous HashMap subclass, and the unmodifiable
         * wrapper makes any later put or remove throw UnsupportedOperationException. Keys 0 to 3
         * map to values drawn from VALUE_1, VALUE_2 and VALUE_10, for example key 3 gives 10 and
         * keys 1 and 2 both give 1.
         */
        public static final Map<Integer, Integer> CALLER_STATUS_MAP = Collections.unmodifiableMap(new HashMap<Integer, Integer>() {
            {
                put(0, 2);
                put(1, 1);
                put(2, 1);
                put(3, 10);
            }
        });

        public static final int VALUE_1 = 1;

        public static final int VALUE_2 = 2;

        public static final int VALUE_10 = 10;
    }

    /**
     * CommonMessageHandler matches CMD_0, CMD_8 and CMD_9, and GetStatusMessageHandler matches
     * CMD_3. MerchantOpenMessageHandler matches the literals 10 to 17, which no constant here
     * shares.
     */
    public static class CMD {
        public static final int CMD_0 = 0;

        public static final int CMD_1 = 1;

        public static final int CMD_NEG_1 = -1;

        public static final int CMD_2 = 2;

        public static final int CMD_3 = 3;

        public static final int CMD_4 = 4;

        public static final int CMD_5 = 5;

        public static final int CMD_6 = 6;

        public static final int CMD_7 = 7;

        public static final int CMD_8 = 8;

        public static final int CMD_9 = 9;

        public static final int CMD_18 = 18;
    }
}
