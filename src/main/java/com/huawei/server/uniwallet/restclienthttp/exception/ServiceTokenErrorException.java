/*
 * Checked exception with no fields and only the default constructor.
 */
package com.huawei.server.uniwallet.restclienthttp.exception;

public class ServiceTokenErrorException extends Exception {
}
