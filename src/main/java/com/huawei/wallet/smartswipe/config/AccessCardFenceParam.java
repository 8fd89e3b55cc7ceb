/*
 * Gson-mapped parameter set whose JSON keys EnableUidRm, UsrSelCnt1 and UsrSelCnt2 match the
 * same-named fields, with the same defaults, in NfcAutoSwitchSysCfg.
 */
package com.huawei.wallet.smartswipe.config;

import com.google.gson.annotations.SerializedName;

public class AccessCardFenceParam
{
  public static final String FENCE_PARAM_NAME = "SmartSwipeAccessCardFenceParam";
  public static final int UID_RM_DISABLED = 0;

  /**
   * Starts at UID_RM_DISABLED (0). Gson builds the object through its no-argument constructor, so
   * these initializers remain as defaults for keys missing from the JSON.
   */
  @SerializedName(value="EnableUidRm")
  private int enableUidRm = 0;

  @SerializedName(value="UsrSelCnt1")
  private int usrSelCnt1 = 10;

  @SerializedName(value="UsrSelCnt2")
  private int usrSelCnt2 = 30;

  public int getEnableUidRm()
  {
    return this.enableUidRm;
  }

  public int getUsrSelCnt1()
  {
    return this.usrSelCnt1;
  }

  public int getUsrSelCnt2()
  {
    return this.usrSelCnt2;
  }

  public void setEnableUidRm(int paramInt)
  {
    this.enableUidRm = paramInt;
  }

  public void setUsrSelCnt1(int paramInt)
  {
    this.usrSelCnt1 = paramInt;
  }

  public void setUsrSelCnt2(int paramInt)
  {
    this.usrSelCnt2 = paramInt;
  }
}
