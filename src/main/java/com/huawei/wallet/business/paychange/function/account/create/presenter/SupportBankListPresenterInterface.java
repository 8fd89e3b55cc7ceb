/*
 * Declares the supported-bank query, keyed by one string argument.
 */
package com.huawei.wallet.business.paychange.function.account.create.presenter;

public abstract interface SupportBankListPresenterInterface
{
  public abstract void querySupportBankList(String paramString);
}
