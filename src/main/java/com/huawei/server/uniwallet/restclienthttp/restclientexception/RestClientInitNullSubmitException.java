/*
 * Checked exception with only the default constructor and no state.
 */
package com.huawei.server.uniwallet.restclienthttp.restclientexception;

public class RestClientInitNullSubmitException extends Exception {
}
