/*
 * Delivers a transfer event with a result, defining transfer states 0 to 2 and six negative error
 * codes on top of BaseCallback. The error codes lie between -99 and -104.
 */
package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.server.card.model.TransferEvent;

/**
 * QueryCardTransferCallback
 */
public interface QueryCardTransferCallback extends BaseCallback {
  public static final int TRANSFER_STATE_NONE = 0;
  
  public static final int TRANSFER_STATE_ONE = 1;
  
  public static final int TRANSFER_STATE_TWO = 2;
  
  /**
   * The suffixes do not follow the values: codes 1 to 3 are -102 to -104 and codes 4 to 6 are -99
   * to -101. Match on the value, not the name.
   */
  public static final int TRANSFER_ERROR_CODE_1 = -102;
  
  public static final int TRANSFER_ERROR_CODE_2 = -103;
  
  public static final int TRANSFER_ERROR_CODE_3 = -104;
  
  public static final int TRANSFER_ERROR_CODE_4 = -99;
  
  public static final int TRANSFER_ERROR_CODE_5 = -100;
  
  public static final int TRANSFER_ERROR_CODE_6 = -101;
  
  public void onTransferEvent(int result, TransferEvent transferEvent);
}
