/*
 * Stand-in for the services framework's error raised from a service lifecycle callback.
 */
package com.huawei.hms.fwkcom.exception;

public class ServiceLifecycleException extends RuntimeException {
}
