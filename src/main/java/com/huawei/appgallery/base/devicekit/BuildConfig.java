package com.huawei.appgallery.base.devicekit;

public final class BuildConfig {
    /**
     * Whether it is the Debugging mode.
     */
    public static final boolean DEBUG = false;

    /**
     * Application package name.
     */
    public static final String APPLICATION_ID = "com.huawei.appgallery.base.devicekit";

    /**
     * Deprecated, use APPLICATION_ID instead.
     */
    @Deprecated
    public static final String DEPRECATED_APPLICATION_ID = "com.huawei.appgallery.base.devicekit";

    /**
     * Build type, release or debug.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The variant's flavor
     */
    public static final String FLAVOR = "";

    public static final int VERSION_CODE = -1;

    /**
     * The version name.
     */
    public static final String VERSION_NAME = "11_6_1_102";
}
