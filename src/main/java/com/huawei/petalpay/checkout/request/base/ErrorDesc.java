/*
 * Text fragments that ErrorMessageFactory.getErrorMessage looks for in a request failure message
 * to pick an error code. CLIENT_NETWORK_ERROR is instead used as the description when no network
 * is available.
 */
package com.huawei.petalpay.checkout.request.base;

public class ErrorDesc {

    public static final String IO_ERROR = "I/O error";

    public static final String CANCELED = "Canceled";

    public static final String TIMEOUT = "Timeout";

    public static final String HTTP_CODE = "Http code is :";

    public static final String CONSTRUCT_SEQUENCE_ERROR = "failed to construct sequence from byte[]";

    /**
     * DNS_FAILED and CONNECT_FAILED are matched case-insensitively as substrings. Any message
     * containing "dns" or "connect" in any case therefore counts as a network error.
     */
    public static final String DNS_FAILED = "dns";

    public static final String CONNECT_FAILED = "connect";

    public static final String CERT_PATH_VALIDATOR_EXCEPTION = "java.security.cert.CertPathValidatorException";

    public static final String HANDSHAKE_FAILED = "Handshake failed";

    public static final String CLIENT_NETWORK_ERROR = "client network error";
}
