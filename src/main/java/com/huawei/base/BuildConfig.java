package com.huawei.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.base";
  public static final String BUILD_TYPE = "release";
}
