/*
 * Holds constants for cross-device analytics reports: numeric description codes, a lookup from
 * each code to readable text, result strings, event-name pieces and two channel values. The codes
 * in DescCode and the keys in CodeDescribe.DESCRIPTIONS are written out separately, so a new code
 * must be added to both before its text can be found.
 */
package com.huawei.nfc.carrera.logic.util.Hianalytics;

import java.util.HashMap;

public class CrossDeviceHianalyticsContant {
    /**
     * The codes fall into three series: 80xx for pretreatment, 81xx for the task and 82xx for
     * suspending it, with xx99 marking success in each.
     */
    public static class DescCode {
        public static final int PRETREATMENT_SUCCESS = 8099;
        public static final int PRETREATMENT_SRC_FAILED = 8001;
        public static final int PRETREATMENT_CREATE_SRC_TASK_FAILED = 8002;
        public static final int PRETREATMENT_SRC_TIMEOUT = 8003;
        public static final int PRETREATMENT_DEST_FAILED = 8004;
        public static final int PRETREATMENT_CREATE_DEST_TASK_FAILED = 8005;
        public static final int PRETREATMENT_DEST_TIMEOUT = 8006;
        public static final int TASK_SUCCESS = 8199;
        public static final int TASK_FAILED = 8101;
        public static final int CREATE_TASK_FAILED = 8102;
        public static final int TASK_TIMEOUT = 8103;
        public static final int SUSPEND_TASK_SUCCESS = 8299;
        public static final int SUSPEND_TASK_FAILED = 8201;
        public static final int SUSPEND_TASK_CANCEL = 8202;
        public static final int SUSPEND_TASK_INTERRUPT = 8203;
    }

    public static class CodeDescribe {
        /**
         * Keys are String.valueOf(code), so a lookup needs the string form: get("8003") gives "
         * pretreatment src timeout", while get with the Integer 8003 returns null. Every text
         * starts with a space, and some also end with one.
         */
        public static final HashMap<String, String> DESCRIPTIONS = new HashMap<String, String>() {
            {
                put(String.valueOf(8099), " pretreatment success");
                put(String.valueOf(8001), " pretreatment src failed ");
                put(String.valueOf(8002), " pretreatment create src task failed ");
                put(String.valueOf(8003), " pretreatment src timeout");
                put(String.valueOf(8004), " pretreatment dest failed ");
                put(String.valueOf(8005), " pretreatment create dest task failed ");
                put(String.valueOf(8006), " pretreatment dest timeout");
                put(String.valueOf(8199), " success");
                put(String.valueOf(8101), " failed ");
                put(String.valueOf(8102), " create task failed ");
                put(String.valueOf(8103), " timeout");
                put(String.valueOf(8299), " suspend task success");
                put(String.valueOf(8201), " suspend task failed ");
                put(String.valueOf(8202), " suspend task cancel ");
                put(String.valueOf(8203), " suspend task interrupt ");
            }
        };

        /**
         * Returns the shared static map itself, not a copy, so a put or remove through it changes
         * the texts for every caller.
         */
        public static HashMap<String, String> getDescriptions() {
            return DESCRIPTIONS;
        }
    }

    public static class ResultCode {
        /**
         * Result values are strings, so compare them with equals, e.g. "0".equals(result), rather
         * than as numbers.
         */
        public static final String RESULT_FAILED = "-1";
        public static final String RESULT_OK = "0";
        public static final String RESULT_ERROR_001 = "001";
    }

    public static class EventID {
        public static final String EVENT_PREFIX = "Cross_device_report_";
        public static final String EVENT_SQL_RUNTIME_EXCEPTION = "sql_runtime_exception_report";
    }

    public static class EntranceChannel {
        public static final int CHANNEL_ONE = 10;
        public static final int CHANNEL_TWO = 20;
    }
}
