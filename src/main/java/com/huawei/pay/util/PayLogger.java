package com.huawei.pay.util;

/**
 * The pay log (PayLog) under the name some screens import.
 */
public class PayLogger extends PayLog {
}
