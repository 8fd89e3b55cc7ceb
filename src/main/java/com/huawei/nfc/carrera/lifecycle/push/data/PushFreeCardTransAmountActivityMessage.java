/*
 * Holds the fields of a push message about a free card's transaction-amount activity, as a plain
 * bean with one getter and one setter per field. The string constants spell the JSON key names
 * these fields go by. Gson can fill or read the public fields by their own names. The private
 * userId field is mapped to the "userId" key through its annotation, so callers reach it only
 * through getUserId and setUserId.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

import com.google.gson.annotations.SerializedName;

public class PushFreeCardTransAmountActivityMessage
{
  public static final String ACTIVITY_CODE = "activityCode";
  public static final String CPLC = "cplc";
  public static final String FREE_CARD_ID = "freeCardId";
  public static final String ISSUER_ID = "issuerId";
  public static final String NOTICE_AMOUNT_ACTIVITY = "noticeAmountActivity";
  public static final String STATUS = "status";
  public static final String TRANS_AMOUNT_ACTIVITY = "transAmountActivity";
  public static final String USER_ID = "userId";
  public String activityCode;
  public String cplc;
  public String freeCardId;
  public String issuerId;
  public String status;
  public String transAmountActivity;
  /**
   * Unlike the other fields this one is private, so code outside the class must use the accessors;
   * the annotation names its JSON key explicitly.
   */
  @SerializedName("userId")
  private String userId;
  
  public String getActivityCode()
  {
    return this.activityCode;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getFreeCardId()
  {
    return this.freeCardId;
  }
  
  public String getIssuerId()
  {
    return this.issuerId;
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  public String getTransAmountActivity()
  {
    return this.transAmountActivity;
  }
  
  public String getUserId()
  {
    return this.userId;
  }
  
  public void setActivityCode(String activityCode)
  {
    this.activityCode = activityCode;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setFreeCardId(String freeCardId)
  {
    this.freeCardId = freeCardId;
  }
  
  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }
  
  public void setTransAmountActivity(String transAmountActivity)
  {
    this.transAmountActivity = transAmountActivity;
  }
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
}
