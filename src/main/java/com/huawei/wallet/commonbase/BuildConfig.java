package com.huawei.wallet.commonbase;

public final class BuildConfig {

    /**
     * DEBUG
     */
    public static final boolean DEBUG = false;

    /**
     * APPLICATION_ID
     */
    public static final String APPLICATION_ID = "com.huawei.wallet.commonbase";

    /**
     * BUILD_TYPE
     */
    public static final String BUILD_TYPE = "release";
}
