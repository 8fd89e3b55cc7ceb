/*
 * Delivers record results as two ints, a RecordInfo list and a Transactions list. CODE_1501 is its
 * only declared code.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;

import java.util.List;

public abstract interface QueryRecordsListCallback
  extends TrafficCardBaseCallback
{
  public static final int CODE_1501 = 1501;

  public abstract void onRecordsListResult(int paramInt1, int paramInt2,
      List<RecordInfo> paramList, List<Transactions> transactions);
}
