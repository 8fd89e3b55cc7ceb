package com.huawei.uikit.phone.hwbutton;

/**
 * A class providing the build configuration information from the build file.
 *
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.phone.hwbutton";
    public static final String BUILD_TYPE = "release";
}
