package com.huawei.wallet.business.financialapi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.wallet.business.financialapi";
  public static final String BUILD_TYPE = "release";
}
