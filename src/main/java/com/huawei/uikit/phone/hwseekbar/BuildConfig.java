package com.huawei.uikit.phone.hwseekbar;

/**
 * Build configuration of the hwseekbar library.
 */
public final class BuildConfig {
    /**
     * hwseekbar library package name
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.phone.hwseekbar";

    /**
     * whether this library is debug version  <br>
     */
    public static final boolean DEBUG = false;

    /**
     * hwseekbar build type <br>
     */
    public static final String BUILD_TYPE = "release";
}
