/*
 * Holds descriptive data for one of a user's devices: four cplc strings, category, model, name,
 * modification time, sn and uuid. Each field has a plain getter and setter. The fields are also
 * public, so code may read or write them directly and bypass the accessors. Unlike the other
 * entity classes here, no field carries a SerializedName, so any JSON mapping uses the field names
 * themselves.
 */
package com.huawei.wallet.base.crossdevice.entity;

public class UserDeviceInfo
{
  /**
   * Nothing is validated: any string or null may be stored, directly or through the setter.
   */
  public String cplc1;
  public String cplc2;
  public String cplc3;
  public String cplc4;
  public String deviceCategory;
  public String deviceModel;
  public String deviceName;
  public String modifyTime;
  public String sn;
  public String uuid;

  public String getCplc1()
  {
    return this.cplc1;
  }

  public String getCplc2()
  {
    return this.cplc2;
  }

  public String getCplc3()
  {
    return this.cplc3;
  }

  public String getCplc4()
  {
    return this.cplc4;
  }

  public String getDeviceCategory()
  {
    return this.deviceCategory;
  }

  public String getDeviceModel()
  {
    return this.deviceModel;
  }

  public String getDeviceName()
  {
    return this.deviceName;
  }

  public String getModifyTime()
  {
    return this.modifyTime;
  }

  public String getSn()
  {
    return this.sn;
  }

  public String getUuid()
  {
    return this.uuid;
  }

  public void setCplc1(String cplc1)
  {
    this.cplc1 = cplc1;
  }

  public void setCplc2(String cplc2)
  {
    this.cplc2 = cplc2;
  }

  public void setCplc3(String cplc3)
  {
    this.cplc3 = cplc3;
  }

  public void setCplc4(String cplc4)
  {
    this.cplc4 = cplc4;
  }

  public void setDeviceCategory(String deviceCategory)
  {
    this.deviceCategory = deviceCategory;
  }

  public void setDeviceModel(String deviceModel)
  {
    this.deviceModel = deviceModel;
  }

  public void setDeviceName(String deviceName)
  {
    this.deviceName = deviceName;
  }

  public void setModifyTime(String modifyTime)
  {
    this.modifyTime = modifyTime;
  }

  public void setSn(String sn)
  {
    this.sn = sn;
  }

  public void setUuid(String uuid)
  {
    this.uuid = uuid;
  }
}
