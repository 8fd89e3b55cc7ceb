package com.huawei.wallet.business.paychange;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.huawei.wallet.business.paychange";

    public static final String BUILD_TYPE = "release";
}
