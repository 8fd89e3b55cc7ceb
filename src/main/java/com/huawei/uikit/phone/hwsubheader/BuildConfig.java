package com.huawei.uikit.phone.hwsubheader;

/**
 * Build configuration of the hwsubheader library.
 */
public final class BuildConfig {
    /**
     * hwsubheader library package name
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.phone.hwsubheader";

    /**
     * whether this library is debug version  <br>
     */
    public static final boolean DEBUG = false;

    /**
     * hwsubheader build type <br>
     */
    public static final String BUILD_TYPE ="release";
}
