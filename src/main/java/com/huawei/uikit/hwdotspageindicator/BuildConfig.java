package com.huawei.uikit.hwdotspageindicator;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.uikit.hwdotspageindicator";
  public static final String BUILD_TYPE = "release";
}
