/*
 * Shared string keys and integer codes for the loyalty pass code; none of them holds logic, so a
 * value only matters where other code compares or looks it up.
 */
package com.huawei.wallet.pass.oversea.loyalty.contants;

public class OverseaMembershipContants
{
  public static final String ADD_ACTIVITY = "addActivity";
  public static final String BARCODE = "codabar";
  public static final String BAR_CODE_TYPE = "barCodeType";
  public static final String EDIT_ACTIVITY = "editActivity";
  /**
   * The edit request code (1000) and result code (100) are separate values, so one cannot be taken
   * for the other.
   */
  public static final int EDIT_CARD_REQUEST = 1000;
  public static final int EDIT_CARD_RESULT = 100;
  public static final String PASSDATA = "passdata";
  public static final int PASS_HIDDLE_ITEM = 1;
  public static final int PASS_SHOW_ITEM = 0;
  public static final String PASS_TYPE = "passType";
  public static final String QRCODE = "qrCode";
  public static final String REPORT_KEY = "WalletKitApp_015";
  public static final String SCAN_CLASS_ID = "classId";
  public static final String SCAN_ISSUER_ID = "issuerId";
  public static final String SCAN_RESULT = "scanResult";
  public static final String SHOW_RETRY_SCAN = "showRetryScan";
  public static final String TYPE_JUMP = "jumpType";
}
