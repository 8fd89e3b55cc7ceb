/*
 * Describes the device for activity requests: the model as deviceCategory, a type string, an
 * identifier and a risk token. getDefaultInstance fills all four at once. Each call builds a new
 * Device and fetches a new token, so repeated calls do not share a token.
 */
package com.huawei.wallet.usercenter.recharge.request;

import com.huawei.pay.util.safetydetect.SafetyDetectMgr;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class Device
{
  private String deviceCategory;

  private String deviceType;

  private String riskToken;

  private String udid;

  public static Device getDefaultInstance()
  {
    Device device = new Device();
    device.setDeviceCategory(PhoneDeviceUtil.getDeviceModel());
    // "PAD" when UiUtil.x returns true for BaseCommonContext.a(), otherwise "MobilePhone".
    String deviceType = UiUtil.x(BaseCommonContext.a()) ? "PAD" : "MobilePhone";
    device.setDeviceType(deviceType);
    device.setUdid(PhoneDeviceUtil.getDeviceIdentifier(BaseCommonContext.a()));
    // The token is fetched last, on the calling thread, after the other three fields are set.
    device.setRiskToken(getRiskTokenSync());
    return device;
  }

  public static String getRiskTokenSync()
  {
    return SafetyDetectMgr.getInstance().getRiskTokenSync();
  }

  public String getDeviceCategory()
  {
    return this.deviceCategory;
  }

  public String getDeviceType()
  {
    return this.deviceType;
  }

  public String getRiskToken()
  {
    return this.riskToken;
  }

  public String getUdid()
  {
    return this.udid;
  }

  public void setDeviceCategory(String deviceCategory)
  {
    this.deviceCategory = deviceCategory;
  }

  public void setDeviceType(String deviceType)
  {
    this.deviceType = deviceType;
  }

  public void setRiskToken(String riskToken)
  {
    this.riskToken = riskToken;
  }

  public void setUdid(String udid)
  {
    this.udid = udid;
  }
}
