package com.huawei.petalpay;

/**
 * The checkout's HTTP client could not be set up.
 */
public class HttpInitException extends Exception {
    public HttpInitException() {
        super("http client init failed");
    }
}
