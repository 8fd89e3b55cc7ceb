package com.huawei.uikit.phone.hwcolumnlayout;

/**
 * A class providing the build configuration information from the build file.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.phone.hwcolumnlayout";

    public static final String BUILD_TYPE = "release";
}
