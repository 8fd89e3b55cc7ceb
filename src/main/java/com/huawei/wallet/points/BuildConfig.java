package com.huawei.wallet.points;

public final class BuildConfig {
    public static final boolean debug = false;
    public static final String applicationId = "com.huawei.wallet.points";
    public static final String buildType = "release";
}
