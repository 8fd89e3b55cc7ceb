/*
 * Holds an integer error code for a failed request, with named codes for network, IO, protocol,
 * redirect and timeout failures plus HTTP 503. The code starts at 0, the value of
 * ERROR_UNAUTHORIZED. getErrorStringId turns a code into a message string resource.
 */
package com.huawei.oto.util.protocol.failure;

import com.huawei.oto.R;

/** 失败 */
public class Failure {
    public static final int ERROR_CONNECTION = 7;

    public static final int ERROR_IO = -3;

    public static final int ERROR_NO_NETWORK = 10;

    public static final int ERROR_OTHER = 14;

    public static final int ERROR_PROTOCOL = 9;

    public static final int ERROR_REDIRECT = 13;

    public static final int ERROR_SERVICE_UNAVAILABLE = 503;

    public static final int ERROR_TIMEOUT = -4;

    public static final int ERROR_UNAUTHORIZED = 0;

    public static final int ERROR_UNKNOWN = -1;

    public int errorCode = ERROR_UNAUTHORIZED;

    /**
     * Timeout, no network and code 60000 get their own messages; every other code, unauthorized
     * included, shows the server-busy tip.
     */
    public static int getErrorStringId(int errorCode) {
        switch (errorCode) {
            case ERROR_TIMEOUT:
                return R.string.common_request_timeout;
            case ERROR_NO_NETWORK:
                return R.string.oto_common_no_network_toast;
            case 60000:
                return R.string.returnCode900200des;
            default:
                return R.string.server_busy_tip;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
