/*
 * Plain holder for a card's id, type, status, title and description, filled through setters with
 * no parsing or checks of its own; unlike PayTypeInfo and PromotionInfo it is not Serializable.
 */
package com.huawei.nfc.carrera.server.card.model;

public class PostCardInfo
{
  public String cardDesc;
  public String cardId;
  public int cardStatus;
  public String cardTitle;
  public String cardType;
  
  public String getCardId()
  {
    return this.cardId;
  }
  
  public int getCardStatus()
  {
    return this.cardStatus;
  }
  
  public String getCardType()
  {
    return this.cardType;
  }
  
  public String getCardTitle()
  {
    return this.cardTitle;
  }
  
  public String getCardDesc()
  {
    return this.cardDesc;
  }
  
  public void setCardId(String cardId)
  {
    this.cardId = cardId;
  }
  
  public void setCardStatus(int cardStatus)
  {
    this.cardStatus = cardStatus;
  }
  
  public void setCardType(String cardType)
  {
    this.cardType = cardType;
  }
  
  public void setCardTitle(String cardTitle)
  {
    this.cardTitle = cardTitle;
  }
  
  public void setCardDesc(String cardDesc)
  {
    this.cardDesc = cardDesc;
  }
  
  @Override
  public String toString()
  {
    // Delegates to Object.toString, so the output is the class name and hash code, with no field
    // values.
    return super.toString();
  }
}
