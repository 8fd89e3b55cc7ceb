/*
 * Holds shared result codes and message strings for REST client responses as public constants,
 * with no behaviour of its own. Numeric codes are ints: SUCCESS_CODE is 1 and most failure codes
 * are negative. Message constants are strings, and several are upper-case keys rather than
 * readable text. ACCOUNT_STATUS_CODE and LOGIN_REQUIRED_CODE are strings rather than ints, so
 * compare them with equals, not ==.
 */
package com.huawei.server.uniwallet.restclienthttp.base;

public class BaseResponse {
    public static final String ACCESS_TOKEN_AUTH_FAILED_MESSAGE = "access token auth failed.";
    public static final String ACCOUNT_STATUS_CODE = "2";
    public static final String CONNECTION_FAILED_ERROR_MESSAGE = "RESPONSE_MESSAGE_CONNECTION_FAILED";
    public static final String CONNECTION_FAILED_TEXT = "RESPONSE_CONNECTION_FAILED_MESSAGE";
    public static final int CONNECTION_FAILED_CODE = -2;
    public static final String CONNECTION_TIMEOUT_MESSAGE = "RESPONSE_CONNECTION_TIMEOUT_MESSAGE";
    public static final int CONNECTION_TIMEOUT_CODE = -11;
    public static final String CROSS_SITE_ACCESS_ERROR_MESSAGE = "CROSS_SITE_ACCESS_ERROR";
    public static final String KEY_MANAGEMENT_ERROR_MESSAGE = "RESPONSE_MESSAGE_CONNECTION_FAILED_KEY_MANAGEMENT_EXCEPTION";
    public static final String LOGIN_REQUIRED_CODE = "70002016";
    public static final String MALFORMED_URL_ERROR_MESSAGE = "RESPONSE_MESSAGE_PARAMS_ERROR_MALFORMED_URL_EXCEPTION";
    public static final int NETWORK_ERROR_CODE = -98;
    /**
     * Begins with the same digits as LOGIN_REQUIRED_CODE, followed by a plus sign and the readable
     * text.
     */
    public static final String NOT_LOGGED_IN_MESSAGE = "70002016+You are not logged in.";
    public static final String NO_SUCH_ALGORITHM_ERROR_MESSAGE = "RESPONSE_MESSAGE_CONNECTION_FAILED_NO_SUCH_ALGORITHM_EXCEPTION";
    /**
     * This failure code is positive, unlike the others here, so a test of code < 0 alone would not
     * catch it.
     */
    public static final int OTHER_ERROR_CODE = 99;
    /**
     * The rest-client codes -10040, -10041 and -10042 form one block, and the null-client,
     * null-submit and null-response message keys sit beside them.
     */
    public static final int REST_CLIENT_REQUEST_NULL_CODE = -10042;
    public static final String REST_CLIENT_NULL_MESSAGE = "REQUEST_REST_CLIENT_IS_NULL";
    public static final String REST_CLIENT_RESPONSE_NULL_MESSAGE = "RESPONSE_REST_CLIENT_RESPONSE_NULL";
    public static final int RESTCLIENT_RESPONSE_NULL_CODE = -10041;
    public static final String RESTCLIENT_SUBMIT_NULL_MESSAGE = "RESTCLIENT_RESPONSE_SUBMIT_IS_NULL";
    public static final int RESTCLIENT_SUBMIT_NULL_CODE = -10040;
    /**
     * The service-token codes run from -7000 to -7003, and SERVICE_TOKEN_INVALID_MESSAGE is the
     * only message constant in that group.
     */
    public static final int SERVICE_TOKEN_ERROR_CODE = -7000;
    public static final int SERVICE_TOKEN_EXPIRED_CODE = -7002;
    public static final int SERVICE_TOKEN_FAILED_CODE = -7003;
    public static final int SERVICE_TOKEN_INVALID_CODE = -7001;
    public static final String SERVICE_TOKEN_INVALID_MESSAGE = "SERVICE_TOKEN_INVALID";
    public static final String SERVER_OVERLOAD_ERROR_MESSAGE = "RESPONSE_MESSAGE_SERVER_OVERLOAD_ERROR";
    public static final int SERVER_OVERLOAD_ERROR_CODE = -13;
    public static final String SESSION_TIMEOUT_MESSAGE = "session timeout";
    public static final String SIGNATURE_ERROR_MESSAGE = "signature error";
    public static final String SIGN_ERROR_MESSAGE = "sign error";
    public static final int SSL_ERROR_CODE = -4;
    public static final int SUCCESS_CODE = 1;
    /**
     * Lies far outside the small negative connection codes, so the two ranges cannot collide.
     */
    public static final int SYSTEM_ERROR_CODE = -10012599;
    public static final int UNKNOWN_ERROR_CODE = -99;
    public static final int UNKNOWN_HOST_CODE = -12;
    public static final String UNKNOWN_HOST_MESSAGE = "RESPONSE_CONNECTION_UNKNOWNHOST_MESSAGE";
}
