/*
 * Mutable holder that pairs a bank-card-list listener with a flag saying whether a refresh is
 * wanted; both fields are public, so the getters and setters are only one way to reach them.
 */
package com.huawei.wallet.business.financialcommon.api.refresh.bean;

import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;

public class RefreshListenerBean
{
  public BankCardListInfoListener listener;
  public boolean needRefresh;
  
  public BankCardListInfoListener getListener()
  {
    return this.listener;
  }
  
  public boolean getNeedRefresh()
  {
    return this.needRefresh;
  }
  
  public void setListener(BankCardListInfoListener listener)
  {
    this.listener = listener;
  }
  
  public void setNeedRefresh(boolean needRefresh)
  {
    this.needRefresh = needRefresh;
  }
}
