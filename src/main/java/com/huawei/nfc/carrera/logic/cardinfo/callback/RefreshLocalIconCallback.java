package com.huawei.nfc.carrera.logic.cardinfo.callback;

/**
 * Reports an icon refresh outcome. Success is 0, nothing-to-refresh is 1, and the four failures
 * are negative.
 */
public interface RefreshLocalIconCallback {
  public static final int ICON_REFRESH_SUCCESS = 0;
  
  public static final int ICON_REFRESH_NONE = 1;
  
  public static final int ICON_REFRESH_FAILED = -1;
  
  public static final int ICON_REFRESH_ERROR_2 = -2;
  
  public static final int ICON_REFRESH_ERROR_3 = -3;
  
  public static final int ICON_REFRESH_ERROR_4 = -4;
  
  public void onIconRefreshed(int result);
}
