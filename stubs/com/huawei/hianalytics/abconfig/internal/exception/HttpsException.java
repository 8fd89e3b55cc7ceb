// Stand-in for the event reporting SDK's A/B configuration (com.huawei.hianalytics.abconfig): an
// HTTPS request failed.
package com.huawei.hianalytics.abconfig.internal.exception;

public class HttpsException extends Exception {
    /** retryable: whether the request may be tried again (every caller passes true). */
    public HttpsException(boolean retryable, Exception cause) {
        super(cause);
    }
}
