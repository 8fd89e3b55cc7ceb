package com.huawei.uikit.phone.hwswitch;

/**
 * Build configuration of the hwswitch library.
 */
public final class BuildConfig {
    /**
     * hwswitch library package name
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.phone.hwswitch";

    /**
     * whether this library is debug version  <br>
     */
    public static final boolean DEBUG = false;

    /**
     * hwswitch build type
     */
    public static final String BUILD_TYPE = "release";
}
