package com.huawei.wallet.df.pass;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.huawei.wallet.df.pass";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
