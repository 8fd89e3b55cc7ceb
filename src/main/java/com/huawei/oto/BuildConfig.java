package com.huawei.oto;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.oto";
  public static final String BUILD_TYPE = "release";
}
