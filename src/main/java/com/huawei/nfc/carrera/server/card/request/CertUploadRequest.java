/*
 * Uploads a certificate for a device. It carries the CPLC, device id, certificate content and
 * chain, and a signature with its type, all as Strings with getters and setters.
 */
package com.huawei.nfc.carrera.server.card.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * Extends BaseLibCardServerBaseRequest directly rather than CardServerBaseRequest. The
 * configuration, index -1 and timestamp id that CardServerBaseRequest's constructor passes are
 * therefore not applied here.
 */
public class CertUploadRequest
  extends BaseLibCardServerBaseRequest
{
  public String cplc;
  public String certContent;
  public String deviceId;
  public String sign;
  public String signType;
  public String certChain;
  
  public String getCertContent()
  {
    return this.certContent;
  }
  
  public String getCertChain()
  {
    return this.certChain;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public void setCertContent(String certContent)
  {
    this.certContent = certContent;
  }
  
  public void setCertChain(String certChain)
  {
    this.certChain = certChain;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public String getDeviceId()
  {
    return this.deviceId;
  }
  
  public String getSign()
  {
    return this.sign;
  }
  
  public String getSignType()
  {
    return this.signType;
  }
  
  public void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }
  
  public void setSign(String sign)
  {
    this.sign = sign;
  }
  
  public void setSignType(String signType)
  {
    this.signType = signType;
  }
}
