/*
 * Records one bank by name and whether it supports credit and debit cards. Both flags start false,
 * so a bank counts as supporting neither until a setter says otherwise.
 */
package com.huawei.pay.model;

public class SupportBankInfo
{
  public String bankName;
  public boolean creditSupported = false;
  public boolean debitSupported = false;

  public String getBankName()
  {
    return this.bankName;
  }

  public boolean isCreditSupported()
  {
    return this.creditSupported;
  }

  public boolean isDebitSupported()
  {
    return this.debitSupported;
  }

  public void setBankName(String bankName)
  {
    this.bankName = bankName;
  }

  public void setCreditSupported(boolean creditSupported)
  {
    this.creditSupported = creditSupported;
  }

  public void setDebitSupported(boolean debitSupported)
  {
    this.debitSupported = debitSupported;
  }
}
