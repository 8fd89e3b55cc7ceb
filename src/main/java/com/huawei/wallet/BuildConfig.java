package com.huawei.wallet;

public final class BuildConfig {
    public static final boolean DEBUG =
            Boolean.parseBoolean("false");

    public static final String APPLICATION_ID = "com.huawei.wallet";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "product";

    public static final int VERSION_CODE = 900353000;

    public static final String VERSION_NAME = "9.0.35.300";
}
