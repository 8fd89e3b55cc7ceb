package com.huawei.pay.framework;

/**
 * The pay screens' process-wide state under the name some callers import.
 */
public class AppEnvironment extends com.huawei.pay.util.AppEnvironment {
}
