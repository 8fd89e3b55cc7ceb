package com.huawei.wallet.df.hce;

public final class BuildConfig {

    /**
     * BuildConfig.APPLICATION_ID
     */
    public static final String APPLICATION_ID = "com.huawei.wallet.df.hce";

    /**
     * BuildConfig.BUILD_TYPE
     */
    public static final String BUILD_TYPE = "release";

    /**
     * BuildConfig.DEBUG
     */
    public static final boolean DEBUG = false;
}
