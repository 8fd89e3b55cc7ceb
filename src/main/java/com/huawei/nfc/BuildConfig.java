package com.huawei.nfc;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.huawei.nfc";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
