package com.huawei.wallet.superaccesscard;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.huawei.wallet.superaccesscard";
    public static final String BUILD_TYPE = "release";
}
