package com.huawei.wallet.bankcard;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.huawei.wallet.bankcard";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;
}
