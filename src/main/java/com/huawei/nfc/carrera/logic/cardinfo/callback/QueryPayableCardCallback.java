/*
 * Delivers either a list of payable cards or an error code. It defines state and code constants
 * that share the values 0 to 6.
 */
package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;

import java.util.List;

public interface QueryPayableCardCallback {
  /**
   * This -2 equals BaseCallback.RESULT_ERROR, although this interface does not extend
   * BaseCallback.
   */
  public static final int PAYABLE_ERROR_CODE_1 = -2;
  
  public static final int PAYABLE_STATE_NONE = 0;
  
  public static final int PAYABLE_STATE_ONE = 1;
  
  public static final int PAYABLE_STATE_TWO = 2;
  
  public static final int PAYABLE_CODE_0 = 0;
  
  public static final int PAYABLE_CODE_1 = 1;
  
  public static final int PAYABLE_CODE_2 = 2;
  
  public static final int PAYABLE_CODE_3 = 3;
  
  public static final int PAYABLE_CODE_4 = 4;
  
  public static final int PAYABLE_CODE_5 = 5;
  
  public static final int PAYABLE_CODE_6 = 6;
  
  /**
   * The ALT names repeat the values 1 and 2 of STATE_ONE and STATE_TWO. A bare int cannot tell
   * which constant set produced it.
   */
  public static final int PAYABLE_STATE_ONE_ALT = 1;
  
  public static final int PAYABLE_STATE_TWO_ALT = 2;
  
  public static final int PAYABLE_STATE_THREE = 3;
  
  public static final int PAYABLE_STATE_FOUR = 4;
  
  public static final int PAYABLE_STATE_FIVE = 5;
  
  public void queryPayableCardCallback(List<CardListItem> cardList);
  
  public void queryPayableError(int errorCode);
}
