package com.huawei.wallet.business.privatra;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.huawei.wallet.business.privatra";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
