/*
 * Holds a currency's code, exchange rate and minor unit as read by Gson, whose @SerializedName
 * annotations bind each private field to the JSON key of the same name. exchangeRate is a
 * BigDecimal, so the rate keeps its exact decimal digits instead of being rounded to a binary
 * double.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class RateData
  implements Serializable
{
  private static final long serialVersionUID = -1534063676565191433L;
  @SerializedName("currencyCode")
  private String currencyCode;
  @SerializedName("exchangeRate")
  private BigDecimal exchangeRate;
  @SerializedName("minorUnit")
  private String minorUnit;
  
  public RateData() {}
  
  public String getCurrencyCode()
  {
    return this.currencyCode;
  }
  
  public BigDecimal getExchangeRate()
  {
    return this.exchangeRate;
  }
  
  public String getMinorUnit()
  {
    return this.minorUnit;
  }
  
  public void setCurrencyCode(String currencyCode)
  {
    this.currencyCode = currencyCode;
  }
  
  public void setExchangeRate(BigDecimal exchangeRate)
  {
    this.exchangeRate = exchangeRate;
  }
  
  public void setMinorUnit(String minorUnit)
  {
    this.minorUnit = minorUnit;
  }
}
