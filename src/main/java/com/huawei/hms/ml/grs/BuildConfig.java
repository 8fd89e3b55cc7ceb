package com.huawei.hms.ml.grs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    /**
     * get debuggable status
     */
    public static final boolean DEBUG = false;

    /**
     * gets application ID.
     *
     * @deprecated use {@link #LIBRARY_PACKAGE_NAME} instead.
     */
    @Deprecated
    public static final String APPLICATION_ID = "com.huawei.hms.ml.grs";

    /**
     * gets the build type.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * gets the flavor name.
     */
    public static final String FLAVOR = "";

    /**
     * gets the version code.
     */
    public static final int VERSION_CODE = 31100301;

    /**
     * gets the version name.
     */
    public static final String VERSION_NAME = "3.11.0.301";

    /**
     * Generate the right library package name
     */
    public static final String LIBRARY_PACKAGE_NAME = "com." + "huawei.hms.ml.grs";

    /**
     * Generate the right GrsMode
     */
    public static final String GRS_MODE = "com.huawei.cloud.mlkitservice";
}
