package com.huawei.wallet.cardart.sync;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.huawei.wallet.cardart.sync";
    public static final String BUILD_TYPE = "release";
}
