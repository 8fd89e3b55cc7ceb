/*
 * Integer result codes and one failure text shared by the SDK; the private constructor keeps the
 * class from being instantiated.
 */
package com.huawei.wearkit.error;

/**
 * common error code definition of WearKitSdk
 */
public class KitErrorCode {
  public static final int SUCCESS = 0;
  public static final int FAILED = 1;
  public static final int PARAM_INVALIED = 2;
  public static final int API_EXECEPTION = 4;

  public static final String FAILED_STRING = "failed";

  private KitErrorCode() {

  }

}
