package com.huawei.wallet.business.huaweicard;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.wallet.business.huaweicard";
  public static final String BUILD_TYPE = "release";
}
