package com.huawei.uikit.phone.hwedittext;

/**
 * BuildConfig
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.phone.hwedittext";
    public static final String BUILD_TYPE = "release";
}
