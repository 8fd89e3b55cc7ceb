/*
 * Carries an encrypted coin-pay payload on top of ServerAccessBaseRequest: encrypted data and key,
 * encryption and signature types, a signature and a cert id. Each field is a plain string set and
 * read through its accessors. The class does no encryption, signing or checking itself, so the
 * values must already be prepared when set.
 */
package com.huawei.nfc.carrera.server.card.request;

public class SubmitCoinPayRequest
  extends ServerAccessBaseRequest
{
  private String certId;
  private String encryptData;
  private String encryptKey;
  private String encryptType;
  private String signType;
  private String signature;
  
  /**
   * The empty constructor leaves all six fields null until they are set.
   */
  public SubmitCoinPayRequest() {}
  
  public String getCertId()
  {
    return this.certId;
  }
  
  public String getEncryptData()
  {
    return this.encryptData;
  }
  
  public String getEncryptKey()
  {
    return this.encryptKey;
  }
  
  public String getEncryptType()
  {
    return this.encryptType;
  }
  
  public String getSignType()
  {
    return this.signType;
  }
  
  public String getSignature()
  {
    return this.signature;
  }
  
  public void setCertId(String paramString)
  {
    this.certId = paramString;
  }
  
  public void setEncryptData(String paramString)
  {
    this.encryptData = paramString;
  }
  
  public void setEncryptKey(String paramString)
  {
    this.encryptKey = paramString;
  }
  
  public void setEncryptType(String paramString)
  {
    this.encryptType = paramString;
  }
  
  public void setSignType(String paramString)
  {
    this.signType = paramString;
  }
  
  public void setSignature(String paramString)
  {
    this.signature = paramString;
  }
}
