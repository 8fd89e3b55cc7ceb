/*
 * Checked exception that only passes a caller-supplied message to its Exception superclass.
 */
package com.huawei.dcep.base.network.restclienthttp.restclientexception;

public class RestClientInitNullException extends Exception {
    public RestClientInitNullException(String message) {
        super(message);
    }
}
