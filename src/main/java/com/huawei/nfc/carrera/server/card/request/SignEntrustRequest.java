/*
 * Holds the fields for a sign-entrust call, mostly strings plus two Integer amounts, set through
 * setters after the empty constructor. Only setType transforms its input, mapping a boolean to the
 * string code "1" or "2". Nothing is validated, and unset fields remain null.
 */
package com.huawei.nfc.carrera.server.card.request;

public class SignEntrustRequest
  extends CardServerBaseRequest
{
  private String appHash;
  private String cplc;
  private String customerInfo;
  private String entrustType;
  private String issuerId;
  private String logicCardNo;
  /**
   * Integer rather than int, so minBalance and rechargeAmount are null when not set; unboxing
   * either into an int would then throw a NullPointerException.
   */
  private Integer minBalance;
  private String orderDesc;
  private String payChannel;
  private Integer rechargeAmount;
  private String type;
  private String userName;
  
  public SignEntrustRequest() {}
  
  public String getAppHash()
  {
    return this.appHash;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getCustomerInfo()
  {
    return this.customerInfo;
  }
  
  public String getEntrustType()
  {
    return this.entrustType;
  }
  
  public String getIssuerId()
  {
    return this.issuerId;
  }
  
  public String getLogicCardNo()
  {
    return this.logicCardNo;
  }
  
  public Integer getMinBalance()
  {
    return this.minBalance;
  }
  
  public String getOrderDesc()
  {
    return this.orderDesc;
  }
  
  public String getPayChannel()
  {
    return this.payChannel;
  }
  
  public Integer getRechargeAmount()
  {
    return this.rechargeAmount;
  }
  
  public String getType()
  {
    return this.type;
  }
  
  public String getUserName()
  {
    return this.userName;
  }
  
  public void setAppHash(String paramString)
  {
    this.appHash = paramString;
  }
  
  public void setCplc(String paramString)
  {
    this.cplc = paramString;
  }
  
  public void setCustomerInfo(String paramString)
  {
    this.customerInfo = paramString;
  }
  
  public void setEntrustType(String paramString)
  {
    this.entrustType = paramString;
  }
  
  public void setIssuerId(String paramString)
  {
    this.issuerId = paramString;
  }
  
  public void setLogicCardNo(String paramString)
  {
    this.logicCardNo = paramString;
  }
  
  public void setMinBalance(Integer paramInteger)
  {
    this.minBalance = paramInteger;
  }
  
  public void setOrderDesc(String paramString)
  {
    this.orderDesc = paramString;
  }
  
  public void setPayChannel(String paramString)
  {
    this.payChannel = paramString;
  }
  
  public void setRechargeAmount(Integer paramInteger)
  {
    this.rechargeAmount = paramInteger;
  }
  
  /**
   * Takes a boolean but stores a string: true becomes "1" and false becomes "2". getType therefore
   * returns null only if setType was never called, and callers cannot store any other code.
   */
  public void setType(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.type = "1";
      return;
    }
    this.type = "2";
  }
  
  public void setUserName(String paramString)
  {
    this.userName = paramString;
  }
}
