package com.huawei.wallet.common.servicecard;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.huawei.wallet.common.servicecard";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
