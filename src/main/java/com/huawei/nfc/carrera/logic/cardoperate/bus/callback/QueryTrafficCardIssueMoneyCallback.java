/*
 * Reports an issue amount query as an int and a GetRechargeBean, the same payload type that the
 * recharge amount query uses.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;

public abstract interface QueryTrafficCardIssueMoneyCallback
  extends TrafficCardBaseCallback
{
  public abstract void onIssueMoneyResult(int paramInt, GetRechargeBean paramGetRechargeBean);
}
