/*
 * Declares one request for the license URL, with three string arguments.
 */
package com.huawei.wallet.business.paychange.function.account.create.presenter;

public abstract interface LicenseAgreePresenterInterface
{
  public abstract void getPayChangeLicenseUrl(String paramString1, String paramString2, String paramString3);
}
