/*
 * Plain holder for the four string fields of a Huawei card push, filled by
 * HuaweiCardUtil.getPushObject from the inner content JSON; the constants are the keys read there
 * and the accepted message type.
 */
package com.huawei.wallet.base.huaweicard.push;

public class PushOpenHuaweiCardMessage
{
  public static final String HUAWEICARD_OPEN_SUCCESS_EVENT = "event";
  public static final String HUAWEICARD_OPEN_SUCCESS_NESSTATUS = "newStatus";
  public static final String HUAWEICARD_OPEN_SUCCESS_OLDSTATUS = "oldStatus";
  /**
   * Compared with the trimmed outer "msg" value; any other type makes parsing return null.
   */
  public static final String HUAWEICARD_OPEN_SUCCESS_PUSH_MSG_TYPE = "HuaweiCardPush";
  public static final String HUAWEICARD_OPEN_SUCCESS_USERID = "userId";
  private String event;
  private String newStatus;
  private String oldStatus;
  private String userId;

  public String getEvent()
  {
    return this.event;
  }

  public String getNewStatus()
  {
    return this.newStatus;
  }

  public String getOldStatus()
  {
    return this.oldStatus;
  }

  public String getUserId()
  {
    return this.userId;
  }

  public void setEvent(String paramString)
  {
    this.event = paramString;
  }

  public void setNewStatus(String paramString)
  {
    this.newStatus = paramString;
  }

  public void setOldStatus(String paramString)
  {
    this.oldStatus = paramString;
  }

  public void setUserId(String paramString)
  {
    this.userId = paramString;
  }
}
