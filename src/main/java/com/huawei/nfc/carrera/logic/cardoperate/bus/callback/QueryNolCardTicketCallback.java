/*
 * Delivers a card ticket query result in one call, as an int, a NolAmountInfo and a RateData list.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;

import java.util.List;

public abstract interface QueryNolCardTicketCallback
  extends TrafficCardBaseCallback
{
  public abstract void onNolTicketResult(int paramInt, NolAmountInfo paramNolAmountInfo,
      List<RateData> paramList);
}
