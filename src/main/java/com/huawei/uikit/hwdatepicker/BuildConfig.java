package com.huawei.uikit.hwdatepicker;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.hwdatepicker";

    public static final String BUILD_TYPE = "release";
}
