package com.huawei.wallet.standardcard;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.wallet.standardcard";
  public static final String BUILD_TYPE = "release";
}
