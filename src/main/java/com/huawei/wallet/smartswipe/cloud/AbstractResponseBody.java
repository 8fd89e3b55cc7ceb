/*
 * Base for cloud response bodies that Gson fills from the returnCode and returnDesc JSON keys.
 * Subclasses add their own payload fields and inherit the success check.
 */
package com.huawei.wallet.smartswipe.cloud;

import com.google.gson.annotations.SerializedName;

public abstract class AbstractResponseBody
{
  public static final int SUCCESS_CODE = 0;

  @SerializedName(value="returnCode")
  private String returnCode;

  @SerializedName(value="returnDesc")
  private String returnDesc;

  public String getReturnCode()
  {
    return this.returnCode;
  }

  public String getReturnDesc()
  {
    return this.returnDesc;
  }

  /**
   * A code counts as success only when it parses to the integer 0, the value of SUCCESS_CODE, so
   * "00" passes. Null, empty, " 0" or non-numeric codes throw NumberFormatException, which is
   * swallowed, and the result is false.
   */
  public boolean isSuccess()
  {
    try
    {
      int i = Integer.parseInt(this.returnCode);
      if (i == 0) {
        return true;
      }
    }
    catch (NumberFormatException localNumberFormatException)
    {
    }
    return false;
  }

  public void setReturnCode(String paramString)
  {
    this.returnCode = paramString;
  }

  public void setReturnDesc(String paramString)
  {
    this.returnDesc = paramString;
  }
}
