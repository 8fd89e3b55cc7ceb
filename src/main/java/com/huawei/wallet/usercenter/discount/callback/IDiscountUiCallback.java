/*
 * Contract for discount requests: supplies the Context a query needs and receives an integer
 * result code.
 */
package com.huawei.wallet.usercenter.discount.callback;

import android.content.Context;

public abstract interface IDiscountUiCallback
{
  public abstract void onResult(int paramInt);

  public abstract Context getDiscountContext();
}
