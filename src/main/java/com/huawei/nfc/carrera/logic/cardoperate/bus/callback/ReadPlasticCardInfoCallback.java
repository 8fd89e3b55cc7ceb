/*
 * Reports a plastic card info read as an int and a PlasticCardInfo, and declares five codes for
 * it.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.appletcardinfo.model.PlasticCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;

public abstract interface ReadPlasticCardInfoCallback
  extends TrafficCardBaseCallback
{
  /**
   * The codes are not in numeric order, and 34113003 is not among them.
   */
  public static final int CODE_34113004 = 34113004;
  public static final int CODE_34113005 = 34113005;
  public static final int CODE_34113001 = 34113001;
  public static final int CODE_34113002 = 34113002;
  public static final int CODE_34113006 = 34113006;

  public abstract void onPlasticCardInfoRead(int paramInt, PlasticCardInfo paramPlasticCardInfo);
}
