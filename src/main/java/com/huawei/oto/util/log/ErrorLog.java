package com.huawei.oto.util.log;

/**
 * The life-service error log under its other package name; see the common one.
 */
public class ErrorLog extends com.huawei.oto.common.log.ErrorLog {
}
