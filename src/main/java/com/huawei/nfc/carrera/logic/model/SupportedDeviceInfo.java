/*
 * Simple holder pairing a device model and display name with an int device type. The public fields
 * and the getters and setters are two equal ways to reach the same values.
 */
package com.huawei.nfc.carrera.logic.model;

public class SupportedDeviceInfo
{
  public String deviceModel;
  
  public String deviceName;
  
  public int deviceType;
  
  public String getDeviceModel()
  {
    return this.deviceModel;
  }
  
  public int getDeviceType()
  {
    return this.deviceType;
  }
  
  public String getDeviceName()
  {
    return this.deviceName;
  }
  
  public void setDeviceModel(String paramString)
  {
    this.deviceModel = paramString;
  }
  
  public void setDeviceType(int paramInt)
  {
    this.deviceType = paramInt;
  }
  
  public void setDeviceName(String paramString)
  {
    this.deviceName = paramString;
  }
}
