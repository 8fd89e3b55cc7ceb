package com.huawei.uikit.phone.hwsubtab;

/**
 * Build configuration of the hwsubtab library.
 */
public final class BuildConfig {
    /**
     * hwsubtab library package name
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.phone.hwsubtab";

    /**
     * whether this library is debug version  <br>
     */
    public static final boolean DEBUG = false;

    /**
     * hwsubtab build type
     */
    public static final String BUILD_TYPE ="release";
}
