package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;

/**
 * Delivers card limit information with a result code. Four extra negative codes sit alongside the
 * inherited BaseCallback codes.
 */
public interface CheckCardLimitInfoCallback extends BaseCallback {
  /**
   * These codes run from -90 to -93, so they never collide with 0, -1 or -2.
   */
  public static final int ERROR_LIMIT_CODE_1 = -90;
  
  public static final int ERROR_LIMIT_CODE_2 = -91;
  
  public static final int ERROR_LIMIT_CODE_3 = -92;
  
  public static final int ERROR_LIMIT_CODE_4 = -93;
  
  public void onCardLimitInfo(int result, CardLimitInfo cardLimitInfo);
}
