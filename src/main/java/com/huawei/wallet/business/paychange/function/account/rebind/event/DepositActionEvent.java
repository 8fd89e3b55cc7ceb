/*
 * A mutable event that carries one string payload, set after construction.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.event;

public class DepositActionEvent
{
  public String payload;

  public String getPayload()
  {
    return this.payload;
  }

  public void setPayload(String payload)
  {
    this.payload = payload;
  }
}
