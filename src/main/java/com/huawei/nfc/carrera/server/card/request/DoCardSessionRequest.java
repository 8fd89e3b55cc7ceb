/*
 * A card session request built on ServerAccessBaseRequest rather than CardServerBaseRequest. It
 * carries a session id, logical card number, operation, app id, wallet card id, and a business
 * type and parameters.
 */
package com.huawei.nfc.carrera.server.card.request;

import com.google.gson.annotations.SerializedName;

public class DoCardSessionRequest
  extends ServerAccessBaseRequest
{
  @SerializedName("sessionId")
  private String sessionId;
  @SerializedName("logicCardNo")
  private String logicCardNo;
  @SerializedName("operation")
  private String operation;
  @SerializedName("appId")
  private String appId;
  /**
   * businessParams and businessParam are separate fields with separate keys. Setting one does not
   * fill the other, and both can appear in one body. Gson leaves out null fields unless it is
   * configured to serialize nulls, so an unset field is simply absent.
   */
  @SerializedName("businessParams")
  private String businessParams;
  @SerializedName("walletCardId")
  private String walletCardId;
  @SerializedName("businessType")
  private String businessType;
  @SerializedName("businessParam")
  private String businessParam;
  
  public String getBusinessParam()
  {
    return this.businessParam;
  }
  
  public String getBusinessParams()
  {
    return this.businessParams;
  }
  
  public String getBusinessType()
  {
    return this.businessType;
  }
  
  public void setBusinessParam(String businessParam)
  {
    this.businessParam = businessParam;
  }
  
  public void setBusinessParams(String businessParams)
  {
    this.businessParams = businessParams;
  }
  
  public void setBusinessType(String businessType)
  {
    this.businessType = businessType;
  }
  
  public String getAppId()
  {
    return this.appId;
  }
  
  public String getLogicCardNo()
  {
    return this.logicCardNo;
  }
  
  public String getOperation()
  {
    return this.operation;
  }
  
  public String getSessionId()
  {
    return this.sessionId;
  }
  
  public String getWalletCardId()
  {
    return this.walletCardId;
  }
  
  public void setAppId(String appId)
  {
    this.appId = appId;
  }
  
  public void setLogicCardNo(String logicCardNo)
  {
    this.logicCardNo = logicCardNo;
  }
  
  public void setOperation(String operation)
  {
    this.operation = operation;
  }
  
  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }
  
  public void setWalletCardId(String walletCardId)
  {
    this.walletCardId = walletCardId;
  }
}
