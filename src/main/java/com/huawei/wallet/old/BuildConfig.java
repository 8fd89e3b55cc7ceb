package com.huawei.wallet.old;

public final class BuildConfig {
    public static final boolean debug = false;
    public static final String applicationId = "com.huawei.wallet.old";
    public static final String buildType = "release";
}
