package com.huawei.wallet.dcep;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.huawei.wallet.dcep";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
