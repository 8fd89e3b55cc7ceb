package com.huawei.wallet.publicbusiness;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.wallet.publicbusiness";
  public static final String BUILD_TYPE = "release";
}
