/*
 * Gson-mapped parameter set holding a single integer flag, read from the EnablePoiRm JSON key.
 */
package com.huawei.wallet.smartswipe.config;

import com.google.gson.annotations.SerializedName;

public class AccessCardPoiParam
{
  public static final String POI_GROUP_SUPPORT_VERSION_NAME = "SmartSwipeAccessCardPoiGroupSupportVersion";
  public static final String POI_PARAM_NAME = "SmartSwipeAccessCardPoiParam";
  public static final int POI_RM_DISABLED = 0;

  /**
   * Defaults to POI_RM_DISABLED (0) when the key is absent from the JSON.
   */
  @SerializedName(value="EnablePoiRm")
  private int enablePoiRm = 0;

  public int getEnablePoiRm()
  {
    return this.enablePoiRm;
  }

  public void setEnablePoiRm(int paramInt)
  {
    this.enablePoiRm = paramInt;
  }
}
