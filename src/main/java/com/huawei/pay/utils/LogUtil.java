package com.huawei.pay.utils;

/**
 * The pay log (PayLog) under the name some screens import.
 */
public class LogUtil extends com.huawei.pay.util.PayLog {
}
