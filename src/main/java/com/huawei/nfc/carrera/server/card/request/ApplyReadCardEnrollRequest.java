/*
 * Holds the values for a read-card enrollment call: the card's identity (card number, issuer, app
 * id, CPLC) plus a timestamp, a signature and extra info. All are Strings with plain getters and
 * setters.
 */
package com.huawei.nfc.carrera.server.card.request;

public class ApplyReadCardEnrollRequest
  extends CardServerBaseRequest
{
  public String cardNo;
  public String issuerId;
  public String appId;
  public String cplc;
  /**
   * The timestamp is kept as text, so any format is passed through unchanged. Nothing here ties it
   * to the signature.
   */
  public String timeStamp;
  public String sign;
  public String extraInfo;
  
  public String getExtraInfo()
  {
    return this.extraInfo;
  }
  
  public void setExtraInfo(String extraInfo)
  {
    this.extraInfo = extraInfo;
  }
  
  public String getAppId()
  {
    return this.appId;
  }
  
  public String getCardNo()
  {
    return this.cardNo;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getIssuerId()
  {
    return this.issuerId;
  }
  
  public String getSign()
  {
    return this.sign;
  }
  
  public String getTimeStamp()
  {
    return this.timeStamp;
  }
  
  public void setAppId(String appId)
  {
    this.appId = appId;
  }
  
  public void setCardNo(String cardNo)
  {
    this.cardNo = cardNo;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }
  
  public void setSign(String sign)
  {
    this.sign = sign;
  }
  
  public void setTimeStamp(String timeStamp)
  {
    this.timeStamp = timeStamp;
  }

    /**
     * oriAppId is a separate field from appId, and setting one leaves the other untouched.
     */
    private String oriAppId;

    public String getOriAppId() {
        return this.oriAppId;
    }

    public void setOriAppId(String oriAppId) {
        this.oriAppId = oriAppId;
    }
}
