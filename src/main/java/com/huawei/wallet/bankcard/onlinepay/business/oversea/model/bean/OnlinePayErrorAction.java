/*
 * Describes one error by a code, a message, an action string and a numeric type.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean;

public class OnlinePayErrorAction
{
  /**
   * The type field's default of 0 equals TYPE_NONE, and setType accepts any int, not only these
   * three values.
   */
  public static final int TYPE_EXIT = 2;
  public static final int TYPE_NONE = 0;
  public static final int TYPE_RETRY = 1;
  public String action;
  public String code;
  public String message;
  public int type;
  
  public String getAction()
  {
    return this.action;
  }
  
  public String getCode()
  {
    return this.code;
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  public void setAction(String paramString)
  {
    this.action = paramString;
  }
  
  public void setCode(String paramString)
  {
    this.code = paramString;
  }
  
  public void setMessage(String paramString)
  {
    this.message = paramString;
  }
  
  public void setType(int paramInt)
  {
    this.type = paramInt;
  }
}
