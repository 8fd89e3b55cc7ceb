/*
 * Constants for logging one event: a numeric event ID and the parameter keys for error message,
 * error code and URL.
 */
package com.huawei.oto.costants;

public final class LogEventConstants {

    public static final class EventID {
        public static final int EVENT_ID = 907125000;
    }

    public static final class ParamKey {
        public static final String EMSG_KEY = "eMsg";
        public static final String ECODE_KEY = "eCode";
        public static final String URL_KEY = "url";
    }
}
