/*
 * Integer result codes 0 and 1, matching the values passed to discount onResult callbacks.
 */
package com.huawei.wallet.usercenter.discount.util;

public class DisCountConstants
{
  public static final int SUECESS = 0;
  public static final int FAIL = 1;
}
