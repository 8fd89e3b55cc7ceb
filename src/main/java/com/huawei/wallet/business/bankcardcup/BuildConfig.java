package com.huawei.wallet.business.bankcardcup;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.huawei.wallet.business.bankcardcup";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
