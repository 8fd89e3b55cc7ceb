/*
 * Holds one read bus card entry as four public string fields and turns it into ContentValues for
 * the provider's insert and update calls.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentValues;

public class NfcReadBusCardInfoItem
{
  public String cardData;
  public String cardName;
  public String cardNumHash;
  public String timestamp;
  
  public String getCardData()
  {
    return this.cardData;
  }
  
  public String getCardName()
  {
    return this.cardName;
  }
  
  public String getCardNumHash()
  {
    return this.cardNumHash;
  }
  
  public String getTimestamp()
  {
    return this.timestamp;
  }
  
  public void setCardData(String paramString)
  {
    this.cardData = paramString;
  }
  
  public void setCardName(String paramString)
  {
    this.cardName = paramString;
  }
  
  public void setCardNumHash(String paramString)
  {
    this.cardNumHash = paramString;
  }
  
  public void setTimestamp(String paramString)
  {
    this.timestamp = paramString;
  }
  
  /**
   * Builds a fresh ContentValues on each call, putting the four fields under column names equal to
   * the field names; a null field is stored as a null value rather than left out.
   */
  public ContentValues toContentValues()
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("cardNumHash", this.cardNumHash);
    localContentValues.put("cardName", this.cardName);
    localContentValues.put("timestamp", this.timestamp);
    localContentValues.put("cardData", this.cardData);
    return localContentValues;
  }
}
