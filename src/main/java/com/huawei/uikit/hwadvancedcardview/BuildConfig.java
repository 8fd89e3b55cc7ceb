package com.huawei.uikit.hwadvancedcardview;

/**
 * the constant data class
 *
 */
public final class BuildConfig {
    /**
     * DEBUG constant
     */
    public static final boolean DEBUG = false;

    /**
     * LIBRARY_PACKAGE_NAME constant
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.hwadvancedcardview";

    /**
     * BUILD_TYPE constant
     */
    public static final String BUILD_TYPE = "release";
}
