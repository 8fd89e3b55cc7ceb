package com.huawei.uikit.phone.hwimageview;

/**
 * HwImageView BuildConfig
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.phone.hwimageview";
    public static final String BUILD_TYPE = "release";
}
