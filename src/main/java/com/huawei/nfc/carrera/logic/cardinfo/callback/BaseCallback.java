/*
 * Result codes shared by the callbacks that extend it: success is zero and failures are negative.
 */
package com.huawei.nfc.carrera.logic.cardinfo.callback;

public interface BaseCallback {
  public static final int RESULT_SUCCESS = 0;
  
  public static final int RESULT_FAILED = -1;
  
  public static final int RESULT_ERROR = -2;
}
