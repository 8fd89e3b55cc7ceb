/*
 * Holds two loyalty values, a last date and a daily amount, as boxed Integers that stay null until
 * set; the accessors store and return them without checks.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

public class BeanLoyalty
{
  private Integer loyaltyLastDate;

  private Integer loyaltyDailyAmount;

  public Integer getLoyaltyLastDate()
  {
    return this.loyaltyLastDate;
  }

  public void setLoyaltyLastDate(Integer loyaltyLastDate)
  {
    this.loyaltyLastDate = loyaltyLastDate;
  }

  public Integer getLoyaltyDailyAmount()
  {
    return this.loyaltyDailyAmount;
  }

  public void setLoyaltyDailyAmount(Integer loyaltyDailyAmount)
  {
    this.loyaltyDailyAmount = loyaltyDailyAmount;
  }
}
