/*
 * Holds one stored binding between a user and a card face, mirroring the columns that
 * TrafficCardFaceBindingOperator reads and writes. Instances are filled in one of three ways: by
 * setters when the operator reads a cursor, by the four-argument constructor, or by copying a
 * TrafficCardFaceItem. The copy constructor parses the status text into an int and takes the user
 * id from the current account rather than from the source. The upDateFlag field is what the
 * operator filters on to find rows needing upload.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

public class TrafficCardFaceBindingItem
{
  private static final String logTag = TrafficCardFaceBindingItem.class.getSimpleName();
  private String appId;
  private long beginDate;
  private String cardFaceId;
  private String cardFaceProductId;
  private int cardFaceType;
  private long createDate;
  private long endDate;
  private int extraFlag;
  private int id;
  private long lastModified;
  private int status;
  /**
   * The operator's queryNeedUpload selects rows where this is not 0. The copy constructor sets it
   * to 0.
   */
  private int upDateFlag;
  private String userId;
  
  public int getExtraFlag()
  {
    return this.extraFlag;
  }
  
  public void setExtraFlag(int paramInt)
  {
    this.extraFlag = paramInt;
  }
  
  public TrafficCardFaceBindingItem() {}
  
  /**
   * Sets only userId, cardFaceId, status and lastModified. Every other field keeps its default of
   * 0 or null.
   */
  public TrafficCardFaceBindingItem(String paramString1, String paramString2, int paramInt, long paramLong)
  {
    this.userId = paramString1;
    this.cardFaceId = paramString2;
    this.status = paramInt;
    this.lastModified = paramLong;
  }
  
  public void setId(int paramInt)
  {
    this.id = paramInt;
  }
  
  public String getCardFaceId()
  {
    return this.cardFaceId;
  }
  
  public void setCardFaceId(String paramString)
  {
    this.cardFaceId = paramString;
  }
  
  public int getCardFaceType()
  {
    return this.cardFaceType;
  }
  
  public void setCardFaceType(int paramInt)
  {
    this.cardFaceType = paramInt;
  }
  
  public int getStatus()
  {
    return this.status;
  }
  
  public void setStatus(int paramInt)
  {
    this.status = paramInt;
  }
  
  public String getCardFaceProductId()
  {
    return this.cardFaceProductId;
  }
  
  public void setCardFaceProductId(String paramString)
  {
    this.cardFaceProductId = paramString;
  }
  
  public long getCreateDate()
  {
    return this.createDate;
  }
  
  public void setCreateDate(long paramLong)
  {
    this.createDate = paramLong;
  }
  
  public long getBeginDate()
  {
    return this.beginDate;
  }
  
  public void setBeginDate(long paramLong)
  {
    this.beginDate = paramLong;
  }
  
  public long getEndDate()
  {
    return this.endDate;
  }
  
  public void setEndDate(long paramLong)
  {
    this.endDate = paramLong;
  }
  
  public long getLastModified()
  {
    return this.lastModified;
  }
  
  public void setLastModified(long paramLong)
  {
    this.lastModified = paramLong;
  }
  
  public int getUpDateFlag()
  {
    return this.upDateFlag;
  }
  
  public void setUpDateFlag(int paramInt)
  {
    this.upDateFlag = paramInt;
  }
  
  /**
   * Returns userId. The operator writes this value to the userId column.
   */
  public String getUserId2()
  {
    return this.userId;
  }
  
  public void setUserId(String paramString)
  {
    this.userId = paramString;
  }
  
  public String getAppId()
  {
    return this.appId;
  }
  
  public void setAppId(String paramString)
  {
    this.appId = paramString;
  }
  
  /**
   * Status example: "3" gives 3. Null or "" gives 0. "abc" throws NumberFormatException, which is
   * logged, and gives 0. The product id is copied from getUserCardFaceProductId. upDateFlag starts
   * at 0, so the copy is not picked up as needing upload until the flag is changed. userId comes
   * from the signed-in account, not from the source item.
   */
  public TrafficCardFaceBindingItem(TrafficCardFaceItem paramTrafficCardFaceItem)
  {
    this.cardFaceId = paramTrafficCardFaceItem.getCardFaceId();
    this.cardFaceType = paramTrafficCardFaceItem.getCardFaceType();
    if (!TextUtils.isEmpty(paramTrafficCardFaceItem.getStatus()))
    {
      try
      {
        this.status = Integer.parseInt(paramTrafficCardFaceItem.getStatus());
      }
      catch (NumberFormatException localNumberFormatException)
      {
        LogC.logError(logTag, "TrafficCardFaceBindingItem TrafficCardFaceBindingItem NumberFormatException");
        this.status = 0;
      }
    }
    else
    {
      this.status = 0;
    }
    this.cardFaceProductId = paramTrafficCardFaceItem.getUserCardFaceProductId();
    this.createDate = paramTrafficCardFaceItem.getCreateDate();
    this.beginDate = paramTrafficCardFaceItem.getBeginDate();
    this.endDate = paramTrafficCardFaceItem.getEndDate();
    this.lastModified = paramTrafficCardFaceItem.getLastModified();
    this.upDateFlag = 0;
    this.userId = AccountManager.getInstance().getAccountInfo().getUserId();
    this.appId = paramTrafficCardFaceItem.getAppId();
  }
}
