/*
 * Holds the string fields of one cryptogram data record, with a getter and setter pair for each
 * field and no validation or conversion. Most fields are public and can be set directly, but
 * terminalCountryCode and transactionTime are private and reachable only through their accessors.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean;

public class OnlinePayARQCItem
{
  /**
   * Starts as twelve zero characters, so an item whose amount is never set still carries a
   * fixed-width value rather than null.
   */
  public String amount = "000000000000";
  public String atc;
  public String cryptogramInfo;
  /**
   * Has its own preset default like amount, whereas atc, cryptogramInfo and the other unset fields
   * stay null until a setter runs.
   */
  public String currencyCode = "0000000800";
  public String issuerAppData;
  public String terminalVerification;
  public String transactionDate;
  public String transactionType;
  public String unpredictableNumber;
  /**
   * The other amount (tag 9F03) is zero in the same fixed-width form as amount until set.
   */
  public String amountOther = "000000000000";
  
  public String getAmount()
  {
    return this.amount;
  }
  
  public String getAtc()
  {
    return this.atc;
  }
  
  public String getCryptogramInfo()
  {
    return this.cryptogramInfo;
  }
  
  public String getCurrencyCode()
  {
    return this.currencyCode;
  }
  
  public String getIssuerAppData()
  {
    return this.issuerAppData;
  }
  
  public String getTerminalVerification()
  {
    return this.terminalVerification;
  }
  
  public String getTransactionDate()
  {
    return this.transactionDate;
  }
  
  public String getTransactionType()
  {
    return this.transactionType;
  }
  
  public String getUnpredictableNumber()
  {
    return this.unpredictableNumber;
  }
  
  /**
   * Stores the string as given with no length or padding check, so keeping the twelve-character
   * width of the default is left to the caller.
   */
  public void setAmount(String paramString)
  {
    this.amount = paramString;
  }
  
  public void setAtc(String paramString)
  {
    this.atc = paramString;
  }
  
  public void setCryptogramInfo(String paramString)
  {
    this.cryptogramInfo = paramString;
  }
  
  public void setCurrencyCode(String paramString)
  {
    this.currencyCode = paramString;
  }
  
  public void setIssuerAppData(String paramString)
  {
    this.issuerAppData = paramString;
  }
  
  public void setTerminalVerification(String paramString)
  {
    this.terminalVerification = paramString;
  }
  
  public void setTransactionDate(String paramString)
  {
    this.transactionDate = paramString;
  }
  
  public void setTransactionType(String paramString)
  {
    this.transactionType = paramString;
  }
  
  public void setUnpredictableNumber(String paramString)
  {
    this.unpredictableNumber = paramString;
  }

  /**
   * Declared apart from the other fields and private; both start null.
   */
  private String terminalCountryCode;
  private String transactionTime;

  public String getTerminalCountryCode() {
      return terminalCountryCode;
  }

  public void setTerminalCountryCode(String terminalCountryCode) {
      this.terminalCountryCode = terminalCountryCode;
  }

  public String getTransactionTime() {
      return transactionTime;
  }

  public void setTransactionTime(String transactionTime) {
      this.transactionTime = transactionTime;
  }

  public String getAmountOther()
  {
    return this.amountOther;
  }

  public void setAmountOther(String amountOther)
  {
    this.amountOther = amountOther;
  }
}
