package com.huawei.pay.utils;

/**
 * The pay screens' process-wide state under the name some screens import.
 */
public class AppEnvironment extends com.huawei.pay.util.AppEnvironment {
}
