/*
 * Reports a recharge amount query as an int and a GetRechargeBean. It has the same shape as
 * QueryTrafficCardIssueMoneyCallback under a different method name.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;

public abstract interface QueryTrafficCardRechargeMoneyCallback
  extends TrafficCardBaseCallback
{
  public abstract void onRechargeMoneyResult(int paramInt, GetRechargeBean paramGetRechargeBean);
}
