package com.huawei.walletblecarkeysdk;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.huawei.walletblecarkeysdk";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 50002301;
    public static final String VERSION_NAME = "5.0.2.301";
}
