package com.huawei.bcrsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.bcrsdk";
  @Deprecated public static final String LIBRARY_PACKAGE_NAME = "com.huawei.bcrsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 30700302;
  public static final String VERSION_NAME = "3.7.0.302";
  public static final boolean ENABLED = true;
}
