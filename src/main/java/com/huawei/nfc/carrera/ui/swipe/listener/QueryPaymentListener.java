/*
 * Callback with two outcomes: getOpenPayAppMsg receives a string list and an int, and queryFailed
 * receives an int code.
 */
package com.huawei.nfc.carrera.ui.swipe.listener;

import java.util.List;

public abstract interface QueryPaymentListener
{
  public static final int ACCOUNT_LOGIN_STATUS_NOT_LOGIN = 1;
  public static final int QUERY_PAYMENT_FAILED_ERROR = -2;

  public abstract void getOpenPayAppMsg(List<String> paramList, int paramInt);

  public abstract void queryFailed(int paramInt);
}
