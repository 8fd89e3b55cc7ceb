/*
 * Bundles the inputs and outcome of a card nullify request: card identifiers, order and serial
 * numbers, a reason, an error code and a nullified flag, plus terminal, source, extend, card mode
 * and auth code values. The first group are public fields with getters and setters, so code can
 * read or write them either way. The second group is private and is set only through its setters.
 */
package com.huawei.nfc.carrera.logic.model;

public class NullifyCardParam
{
  public String aid;
  
  public String appId;
  
  public String cardId;
  
  public int cardType;
  
  /**
   * Starts at 0, and nullified starts at false, until a setter or a direct write changes them. A
   * fresh instance therefore reads as not nullified with code 0.
   */
  public int errorCode;
  
  public boolean nullified;
  
  public String orderId;
  
  public String reason;
  
  public String serialNumber;
  
  public String getAid()
  {
    return this.aid;
  }
  
  public String getAppId()
  {
    return this.appId;
  }
  
  public String getCardId()
  {
    return this.cardId;
  }
  
  public int getCardType()
  {
    return this.cardType;
  }
  
  public int getErrorCode()
  {
    return this.errorCode;
  }
  
  public String getOrderId()
  {
    return this.orderId;
  }
  
  public String getReason()
  {
    return this.reason;
  }
  
  public String getSerialNumber()
  {
    return this.serialNumber;
  }
  
  public boolean isNullified()
  {
    return this.nullified;
  }
  
  public void setAid(String paramString)
  {
    this.aid = paramString;
  }
  
  public void setAppId(String paramString)
  {
    this.appId = paramString;
  }
  
  public void setCardId(String paramString)
  {
    this.cardId = paramString;
  }
  
  public void setCardType(int paramInt)
  {
    this.cardType = paramInt;
  }
  
  public void setErrorCode(int paramInt)
  {
    this.errorCode = paramInt;
  }
  
  public void setNullified(boolean paramBoolean)
  {
    this.nullified = paramBoolean;
  }
  
  public void setOrderId(String paramString)
  {
    this.orderId = paramString;
  }
  
  public void setReason(String paramString)
  {
    this.reason = paramString;
  }
  
  public void setSerialNumber(String paramString)
  {
    this.serialNumber = paramString;
  }

    private String terminalType;
    private int source;
    private String extend;
    private int cardMode;
    private String authCode;

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setCardMode(int cardMode) {
        this.cardMode = cardMode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
