/*
 * Unchecked exception thrown by HttpsBaseBiz for an HTTP 503 reply, carrying the Retry-After
 * header value as an unparsed string.
 */
package com.huawei.pay.server.payapi.base;

public class ServiceOverloadException extends RuntimeException {
    private static final long serialVersionUID = -3730140210023198810L;
    public String retryAfter;

    public ServiceOverloadException(String retryAfter) {
        this.retryAfter = retryAfter;
    }

    public String getRetryAfter() {
        return this.retryAfter;
    }
}
