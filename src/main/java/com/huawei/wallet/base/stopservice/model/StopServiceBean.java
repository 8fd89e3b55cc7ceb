/*
 * Carries the details of a stopped service as one Serializable object. This lets it travel in the
 * stop_service intent extra, which StopServiceActivity reads back to fill its title, message and
 * date.
 */
package com.huawei.wallet.base.stopservice.model;

import java.io.Serializable;

public class StopServiceBean
        implements Serializable
{
  /**
   * The fixed version id keeps serialized instances readable between builds that keep the same
   * fields.
   */
  private static final long serialVersionUID = 1L;
  public String contactNumber;
  public String extraInfo;
  public String hotline;
  public String merchantName;
  /**
   * Optional; a blank value makes the activity leave the extra feature sentence out of the
   * message.
   */
  public String normalFeature;
  public String serviceName;
  /**
   * The activity parses this with the pattern yyyy-MM-dd HH:mm:ss before reformatting it, so
   * values are expected in that shape.
   */
  public String stopTime;
  
  public StopServiceBean() {}
  
  public String getContactNumber()
  {
    return this.contactNumber;
  }
  
  public String getExtraInfo()
  {
    return this.extraInfo;
  }
  
  public String getHotline()
  {
    return this.hotline;
  }
  
  public String getMerchantName()
  {
    return this.merchantName;
  }
  
  public String getNormalFeature()
  {
    return this.normalFeature;
  }
  
  public String getServiceName()
  {
    return this.serviceName;
  }
  
  public String getStopTime()
  {
    return this.stopTime;
  }
  
  public void setContactNumber(String contactNumber)
  {
    this.contactNumber = contactNumber;
  }
  
  public void setExtraInfo(String extraInfo)
  {
    this.extraInfo = extraInfo;
  }
  
  public void setHotline(String hotline)
  {
    this.hotline = hotline;
  }
  
  public void setMerchantName(String merchantName)
  {
    this.merchantName = merchantName;
  }
  
  public void setNormalFeature(String normalFeature)
  {
    this.normalFeature = normalFeature;
  }
  
  public void setServiceName(String serviceName)
  {
    this.serviceName = serviceName;
  }
  
  public void setStopTime(String stopTime)
  {
    this.stopTime = stopTime;
  }
}
