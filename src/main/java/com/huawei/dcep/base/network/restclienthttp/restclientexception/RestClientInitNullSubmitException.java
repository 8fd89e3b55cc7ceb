/*
 * Checked exception with no members, so only the default no-argument constructor exists.
 */
package com.huawei.dcep.base.network.restclienthttp.restclientexception;

public class RestClientInitNullSubmitException extends Exception {
}
