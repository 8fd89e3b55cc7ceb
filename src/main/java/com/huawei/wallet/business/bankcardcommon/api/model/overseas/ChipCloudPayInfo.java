/*
 * Mutable holder for one card's pan, token, name, order number, serial number and enabled flag. It
 * has no logic beyond field access.
 */
package com.huawei.wallet.business.bankcardcommon.api.model.overseas;

public class ChipCloudPayInfo
{
  private String pan;
  private String cardToken;
  private String cardName;
  private String orderNo;
  /**
   * Has a setter but no getter, so nothing in this class reads it back.
   */
  private String serialNumber;
  /**
   * Stays false until setEnabled is called.
   */
  private boolean enabled;

  public String getPan()
  {
    return this.pan;
  }

  public void setPan(String pan)
  {
    this.pan = pan;
  }

  public String getCardToken()
  {
    return this.cardToken;
  }

  public void setCardToken(String cardToken)
  {
    this.cardToken = cardToken;
  }

  public String getCardName()
  {
    return this.cardName;
  }

  public void setCardName(String cardName)
  {
    this.cardName = cardName;
  }

  public String getOrderNo()
  {
    return this.orderNo;
  }

  public void setSerialNumber(String serialNumber)
  {
    this.serialNumber = serialNumber;
  }

  public void setOrderNo(String orderNo)
  {
    this.orderNo = orderNo;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
}
