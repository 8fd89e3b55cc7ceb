/*
 * Fixed error-description strings; HTTP_CODE ends in a space so that a status code can be appended
 * after it.
 */
package com.huawei.petalpayomni.checkout.request.base;

public class ErrorDesc {
    public static final String HTTP_CODE = "Http code is : ";

    public static final String IO_ERROR = "I/O error during system call";

    public static final String TIMEOUT = "Timeout";

    public static final String CANCELED = "Canceled";

    public static final String FAILED_TO_CONNECT_ERROR = "connect";

    public static final String DNS_FAILED = "dns";
}
