/*
 * View contract for a screen that shows two strings of account information and turns a loading
 * state on or off.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

public interface CreateSuccessViewInterface extends MultiBaseViewInterface
{
  public abstract void showAccountInfo(String paramString1, String paramString2);

  public abstract void showLoading(boolean paramBoolean);
}
