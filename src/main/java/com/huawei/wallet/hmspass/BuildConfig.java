package com.huawei.wallet.hmspass;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.wallet.hmspass";
  public static final String BUILD_TYPE = "release";
}
