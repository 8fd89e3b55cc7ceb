package com.huawei.uikit.phone.hwcheckbox;

/**
 * HwCheckBox BuildConfig
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.phone.hwcheckbox";
    public static final String BUILD_TYPE = "release";
}
