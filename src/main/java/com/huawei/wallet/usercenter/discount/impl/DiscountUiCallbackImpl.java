/*
 * No-op discount callback: every result code is ignored and the Context it supplies is null.
 */
package com.huawei.wallet.usercenter.discount.impl;

import android.content.Context;

import com.huawei.wallet.usercenter.discount.callback.IDiscountUiCallback;

public class DiscountUiCallbackImpl
  implements IDiscountUiCallback
{
  public void onResult(int resultcode)
  {
  }

  public Context getDiscountContext()
  {
    return null;
  }
}
