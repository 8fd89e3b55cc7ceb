package com.huawei.wallet.business.insurance;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.wallet.business.insurance";
  public static final String BUILD_TYPE = "release";
}
