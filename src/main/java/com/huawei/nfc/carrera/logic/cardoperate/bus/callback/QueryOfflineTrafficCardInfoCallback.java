/*
 * Reports an offline traffic card info read as an int code and an OfflineTrafficCardInfo. The
 * declared codes are 1401 to 1408, plus 1499.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;

public abstract interface QueryOfflineTrafficCardInfoCallback
  extends TrafficCardBaseCallback
{
  public static final int CODE_1401 = 1401;
  public static final int CODE_1402 = 1402;
  public static final int CODE_1403 = 1403;
  public static final int CODE_1404 = 1404;
  public static final int CODE_1405 = 1405;
  public static final int CODE_1406 = 1406;
  public static final int CODE_1407 = 1407;
  public static final int CODE_1408 = 1408;
  /**
   * CODE_1499 stands apart from the 1401 to 1408 run, so the next free value in sequence is 1409.
   */
  public static final int CODE_1499 = 1499;

  public abstract void onOfflineCardInfoResult(int paramInt, OfflineTrafficCardInfo paramOfflineTrafficCardInfo);
}
