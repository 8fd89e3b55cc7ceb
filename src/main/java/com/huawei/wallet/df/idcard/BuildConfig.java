package com.huawei.wallet.df.idcard;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.huawei.wallet.df.idcard";

  public static final String BUILD_TYPE = "release";
}
