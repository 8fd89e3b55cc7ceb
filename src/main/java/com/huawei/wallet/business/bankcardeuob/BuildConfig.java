package com.huawei.wallet.business.bankcardeuob;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.huawei.wallet.business.bankcardeuob";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
