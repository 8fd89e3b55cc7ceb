/*
 * Checked exception whose single constructor takes a message string.
 */
package com.huawei.server.uniwallet.restclienthttp.restclientexception;

public class RestClientInitNullException extends Exception {
    public RestClientInitNullException(String message) {

    }
}
