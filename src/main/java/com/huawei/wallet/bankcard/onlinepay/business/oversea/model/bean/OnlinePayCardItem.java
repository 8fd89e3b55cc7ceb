/*
 * Carries the display data of one card for online pay, built either through its setters or from a
 * BaseCardInfo through fromCardInfo.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean;

import android.graphics.Bitmap;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

public class OnlinePayCardItem
{
  public String cardAlias;
  public String cardId;
  /**
   * Holds the Bitmap reference exactly as set; this class neither loads nor recycles it.
   */
  public Bitmap cardImage;
  public int cardIndex;
  public String cardNumber;
  public int cardState;
  public String cardType;
  public boolean isDefault;
  
  /**
   * Copies five values: aid to cardId, card description to cardNumber, status to cardState, the
   * integer card type to cardIndex and the bank issuer id to cardAlias. cardImage, the string
   * cardType and isDefault are left at null or false, so callers set them separately. A null
   * argument throws NullPointerException at the first getter call.
   */
  public static OnlinePayCardItem fromCardInfo(BaseCardInfo paramBaseCardInfo)
  {
    OnlinePayCardItem localOnlinePayCardItem = new OnlinePayCardItem();
    localOnlinePayCardItem.setCardId(paramBaseCardInfo.getAid());
    localOnlinePayCardItem.setCardNumber(paramBaseCardInfo.getCardDesc());
    localOnlinePayCardItem.setCardState(paramBaseCardInfo.getCardStatus());
    localOnlinePayCardItem.setCardIndex(paramBaseCardInfo.getCardType());
    localOnlinePayCardItem.setCardAlias(paramBaseCardInfo.getBankIssuerId());
    return localOnlinePayCardItem;
  }
  
  public String getCardAlias()
  {
    return this.cardAlias;
  }
  
  public String getCardId()
  {
    return this.cardId;
  }
  
  public Bitmap getCardImage()
  {
    return this.cardImage;
  }
  
  public int getCardIndex()
  {
    return this.cardIndex;
  }
  
  public String getCardNumber()
  {
    return this.cardNumber;
  }
  
  public int getCardState()
  {
    return this.cardState;
  }
  
  public String getCardType()
  {
    return this.cardType;
  }
  
  public boolean isDefault()
  {
    return this.isDefault;
  }
  
  public void setCardAlias(String paramString)
  {
    this.cardAlias = paramString;
  }
  
  public void setCardId(String paramString)
  {
    this.cardId = paramString;
  }
  
  public void setCardImage(Bitmap paramBitmap)
  {
    this.cardImage = paramBitmap;
  }
  
  public void setCardIndex(int paramInt)
  {
    this.cardIndex = paramInt;
  }
  
  public void setCardNumber(String paramString)
  {
    this.cardNumber = paramString;
  }
  
  public void setCardState(int paramInt)
  {
    this.cardState = paramInt;
  }
  
  public void setCardType(String paramString)
  {
    this.cardType = paramString;
  }
  
  /**
   * Setter for the isDefault flag, whose getter is named isDefault rather than getDefault.
   */
  public void setDefault(boolean paramBoolean)
  {
    this.isDefault = paramBoolean;
  }
}
