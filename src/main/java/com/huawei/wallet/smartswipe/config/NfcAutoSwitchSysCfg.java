/*
 * Gson-mapped system configuration of seven integer settings, each bound to a capitalized JSON
 * key. Field initializers supply the values that remain when a key is missing, and toString
 * renders all seven as one pipe-separated line.
 */
package com.huawei.wallet.smartswipe.config;

import com.google.gson.annotations.SerializedName;

public class NfcAutoSwitchSysCfg
{
  /**
   * ENABLE and DISABLE are the flag values. DEFAULT_VALUE equals DISABLE, so flags defaulting to 0
   * start equal to DISABLE.
   */
  public static final int ENABLE = 1;
  public static final int DISABLE = 0;
  public static final int DEFAULT_VALUE = 0;

  /**
   * The value 1440 is stored and returned as-is; this class attaches no unit to it.
   */
  @SerializedName(value="AidsRefreshInterval")
  private int aidsRefreshInterval = 1440;

  @SerializedName(value="DoorDelayAllowed")
  private int doorDelayAllowed = 0;

  /**
   * Has no initializer, so it takes Java's int default of 0 (DISABLE) when the JSON omits
   * EnableNfcLoc, like the other zero-default flags.
   */
  @SerializedName(value="EnableNfcLoc")
  private int enableNfcLoc;

  /**
   * These three keys and their defaults (0, 10, 30) are duplicated in AccessCardFenceParam, so
   * changing a default here does not change it there.
   */
  @SerializedName(value="EnableUidRm")
  private int enableUidRm = 0;

  @SerializedName(value="RfProtocolReceiveTimeout")
  private int rfProtocolReceiveTimeout = 500;

  @SerializedName(value="UsrSelCnt1")
  private int usrSelCnt1 = 10;

  @SerializedName(value="UsrSelCnt2")
  private int usrSelCnt2 = 30;

  public int getAidsRefreshInterval()
  {
    return this.aidsRefreshInterval;
  }

  public int getDoorDelayAllowed()
  {
    return this.doorDelayAllowed;
  }

  public int getEnableNfcLoc()
  {
    return this.enableNfcLoc;
  }

  public int getEnableUidRm()
  {
    return this.enableUidRm;
  }

  public int getRfProtocolReceiveTimeout()
  {
    return this.rfProtocolReceiveTimeout;
  }

  public int getUsrSelCnt1()
  {
    return this.usrSelCnt1;
  }

  public int getUsrSelCnt2()
  {
    return this.usrSelCnt2;
  }

  public void setAidsRefreshInterval(int paramInt)
  {
    this.aidsRefreshInterval = paramInt;
  }

  public void setDoorDelayAllowed(int paramInt)
  {
    this.doorDelayAllowed = paramInt;
  }

  public void setEnableNfcLoc(int paramInt)
  {
    this.enableNfcLoc = paramInt;
  }

  public void setEnableUidRm(int paramInt)
  {
    this.enableUidRm = paramInt;
  }

  public void setRfProtocolReceiveTimeout(int paramInt)
  {
    this.rfProtocolReceiveTimeout = paramInt;
  }

  public void setUsrSelCnt1(int paramInt)
  {
    this.usrSelCnt1 = paramInt;
  }

  public void setUsrSelCnt2(int paramInt)
  {
    this.usrSelCnt2 = paramInt;
  }

  /**
   * Fields are written in a fixed order that differs from their declaration order. With all
   * defaults the result is
   * "RfProtocolReceiveTimeout:500|AidsRefreshInterval:1440|EnableNfcLoc:0|DoorDelayAllowed:0|EnableUidRm:0|UsrSelCnt1:10|UsrSelCnt2:30".
   */
  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("RfProtocolReceiveTimeout:");
    localStringBuilder.append(this.rfProtocolReceiveTimeout);
    localStringBuilder.append("|AidsRefreshInterval:");
    localStringBuilder.append(this.aidsRefreshInterval);
    localStringBuilder.append("|EnableNfcLoc:");
    localStringBuilder.append(this.enableNfcLoc);
    localStringBuilder.append("|DoorDelayAllowed:");
    localStringBuilder.append(this.doorDelayAllowed);
    localStringBuilder.append("|EnableUidRm:");
    localStringBuilder.append(this.enableUidRm);
    localStringBuilder.append("|UsrSelCnt1:");
    localStringBuilder.append(this.usrSelCnt1);
    localStringBuilder.append("|UsrSelCnt2:");
    localStringBuilder.append(this.usrSelCnt2);
    return localStringBuilder.toString();
  }
}
