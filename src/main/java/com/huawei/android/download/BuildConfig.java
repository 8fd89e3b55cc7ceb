package com.huawei.android.download;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.huawei.android.download";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.android.download";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 80001307;
    public static final String VERSION_NAME = "8.0.1.307";
}
