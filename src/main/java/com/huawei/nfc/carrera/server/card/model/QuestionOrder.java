/*
 * Describes one transaction record as strings (amount, city, gate, number, time and type), set
 * field by field. Two orders count as the same when their transTime and transNo match. equals and
 * hashCode both use only those two fields, so the other fields do not affect set or map lookups.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.Objects;

@KeepNotProguard
public class QuestionOrder
{
  String amount;
  String cityName;
  String gateNo;
  /**
   * transNo and transTime start as empty strings because equals calls equals on them directly; the
   * setters accept any value, including null.
   */
  String transNo = "";
  String transTime = "";
  String transactionType;
  
  public QuestionOrder() {}
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    if (!(o instanceof QuestionOrder)) {
      return false;
    }
    QuestionOrder that = (QuestionOrder)o;
    // Example: two orders with transTime "t1" and transNo "n1" but different amounts are equal, so
    // a HashSet keeps only one of them.
    return this.transTime.equals(that.transTime) && this.transNo.equals(that.transNo);
  }
  
  public String getAmount()
  {
    return this.amount;
  }
  
  public String getCityName()
  {
    return this.cityName;
  }
  
  public String getGateNo()
  {
    return this.gateNo;
  }
  
  public String getTransNo()
  {
    return this.transNo;
  }
  
  public String getTransTime()
  {
    return this.transTime;
  }
  
  public String getTransactionType()
  {
    return this.transactionType;
  }
  
  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { this.transTime, this.transNo });
  }
  
  public void setAmount(String amount)
  {
    this.amount = amount;
  }
  
  public void setCityName(String cityName)
  {
    this.cityName = cityName;
  }
  
  public void setGateNo(String gateNo)
  {
    this.gateNo = gateNo;
  }
  
  public void setTransNo(String transNo)
  {
    this.transNo = transNo;
  }
  
  public void setTransTime(String transTime)
  {
    this.transTime = transTime;
  }
  
  public void setTransactionType(String transactionType)
  {
    this.transactionType = transactionType;
  }
}
