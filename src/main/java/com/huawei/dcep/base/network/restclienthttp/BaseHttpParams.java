package com.huawei.dcep.base.network.restclienthttp;

import com.huawei.dcep.base.network.base.BaseProcessTrace;

/**
 * Negative codes mean the request failed before any server reply. 0x100100 is 1048832 in decimal.
 */
public abstract class BaseHttpParams extends BaseProcessTrace {

    // auth service token error
    public static final int AUTH_SERVICE_TOKEN_ERROR = 0x100100;

    /**
     * The status when network error.
     */
    public static final int ERROR_CODE_NO_NETWORK = -1;

    /**
     * Connect tcp error.
     */
    public static final int ERROR_CODE_CONNECTION_FAILED = -2;

    /**
     * The status when input params error
     */
    public static final int ERROR_CODE_PARAMS_ERROR = -3;
}
