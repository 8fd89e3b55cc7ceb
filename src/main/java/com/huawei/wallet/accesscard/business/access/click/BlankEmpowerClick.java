/*
 * Callback that receives the tapped card's CardBean when a blank-card empower click happens.
 */
package com.huawei.wallet.accesscard.business.access.click;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

public abstract interface BlankEmpowerClick
{
  public abstract void empowerClick(CardBean paramCardBean);
}
