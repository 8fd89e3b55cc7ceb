package com.huawei.wallet.transportationridecode;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.huawei.wallet.transportationridecode";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
