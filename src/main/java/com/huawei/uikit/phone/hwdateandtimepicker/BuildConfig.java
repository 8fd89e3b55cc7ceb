package com.huawei.uikit.phone.hwdateandtimepicker;

/**
 * BuildConfig for hwdateandtimepicker
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.phone.hwdateandtimepicker";
    public static final String BUILD_TYPE = "release";
}
