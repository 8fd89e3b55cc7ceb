package com.huawei.wallet.swipecard;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.huawei.wallet.swipecard";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
