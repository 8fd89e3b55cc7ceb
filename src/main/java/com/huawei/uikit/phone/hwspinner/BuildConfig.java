package com.huawei.uikit.phone.hwspinner;

/**
 * Build configuration of the hwspinner library.
 */
public final class BuildConfig {
    /**
     * hwspinner library package name
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.phone.hwspinner";

    /**
     * whether this library is debug version  <br>
     */
    public static final boolean DEBUG = false;

    /**
     * hwspinner build type <br>
     */
    public static final String BUILD_TYPE = "release";
}
