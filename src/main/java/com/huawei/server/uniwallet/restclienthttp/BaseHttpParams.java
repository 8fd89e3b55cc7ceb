/*
 * Holds shared error codes and log labels for HTTP parameter classes that extend BaseProcessTrace.
 * The negative codes sit apart from the HTTP status values 503 and 410.
 */
package com.huawei.server.uniwallet.restclienthttp;

import com.huawei.server.uniwallet.base.BaseProcessTrace;

public abstract class BaseHttpParams extends BaseProcessTrace {
    /**
     * token in auth service is invalid
     */
    public static final int AUTH_SERVICE_TOKEN_ERROR = 0x100100;

    protected static final int ERROR_CODE_NO_NETWORK = -1;

    protected static final int ERROR_CODE_CONNECTION_FAILED = -2;

    protected static final int ERROR_CODE_PARAMS_ERROR = -3;

    protected  static final int ERROR_CODE_NO_ACCECP = -4;
    /**
     * server overload
     */
    protected static final int ERROR_CODE_SERVER_OVERLOAD = 503;

    protected static final int ERROR_CODE_REGISTER_FAILED = 410;

    /**
     * These are instance fields rather than constants, so subclasses may replace them.
     */
    protected String sendMsg = "Send_http_msg";
    protected String receiveMsg = "Recv_http_msg";
}
