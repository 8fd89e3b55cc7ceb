/*
 * Requests a change of state for a card tied to an activity. The card is identified by card number
 * and free card id, with a gift value and the new status.
 */
package com.huawei.nfc.carrera.server.card.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ChangeActivityCardStatusRequest
  extends CardServerBaseRequest
{
  /**
   * The fields are private, so callers go through the setters. status is free text and is not
   * checked against any set of values.
   */
  private String cardNo;
  private String freeCardId;
  private String gift;
  private String status;
  
  public String getCardNo()
  {
    return this.cardNo;
  }
  
  public String getFreeCardId()
  {
    return this.freeCardId;
  }
  
  public String getGift()
  {
    return this.gift;
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  public void setCardNo(String cardNo)
  {
    this.cardNo = cardNo;
  }
  
  public void setFreeCardId(String freeCardId)
  {
    this.freeCardId = freeCardId;
  }
  
  public void setGift(String gift)
  {
    this.gift = gift;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }
}
