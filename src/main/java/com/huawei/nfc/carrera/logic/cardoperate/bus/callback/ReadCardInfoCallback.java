/*
 * Returns a card info read in one call, as an int code and a CardInfo object.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;

public abstract interface ReadCardInfoCallback
  extends TrafficCardBaseCallback
{
  public abstract void onCardInfoRead(int paramInt, CardInfo paramCardInfo);
}
