package com.huawei.petalpay.usercommon.function.idcard.helper;

/**
 * OBS header constants
 */
public class OBSHeaderConstants {
    /**
     * request host
     */
    public static final String HEADER_HOST = "Host";

    /**
     * client request id
     */
    public static final String HEADER_CLIENT_REQUEST_ID = "x-amz-client-request-id";

    /**
     * general version info
     */
    public static final String HEADER_USER_AGENT = "user-agent";

    /**
     * Content-Type
     */
    public static final String HEADER_CONTENT_TYPE = "Content-Type";

    /**
     * Hash value of the HTTP body. Its function is to check the integrity of the message when the client uploads the message
     */
    public static final String HEADER_CONTENT_SHA256 = "x-amz-content-sha256";

    /**
     * request time
     */
    public static final String HEADER_DATE = "x-amz-date";

    /**
     * signature
     */
    public static final String HEADER_AUTHORIZATION = "Authorization";
}
