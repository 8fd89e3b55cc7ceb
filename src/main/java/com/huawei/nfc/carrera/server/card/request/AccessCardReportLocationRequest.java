/*
 * Carries an access-card location report to the card server. It is built on CardServerBaseRequest,
 * so each instance starts with the base configuration and a new timestamp id. Callers fill it
 * through setters or by writing the public fields directly, and the getters return exactly what
 * was stored, with no checks or defaults.
 */
package com.huawei.nfc.carrera.server.card.request;

import com.huawei.wallet.card.Address;

public class AccessCardReportLocationRequest
  extends CardServerBaseRequest
{
  public String serviceType;
  public String deviceType;
  /**
   * Both int codes default to 0 when never set, so an unset value cannot be told apart from an
   * explicit 0.
   */
  public int locationType;
  public int reportType;
  /**
   * The Address is kept by reference, so later changes to that object show up in this request.
   */
  public Address address;
  public String deviceId;
  
  public Address getAddress()
  {
    return this.address;
  }
  
  public String getDeviceType()
  {
    return this.deviceType;
  }
  
  public int getLocationType()
  {
    return this.locationType;
  }
  
  public int getReportType()
  {
    return this.reportType;
  }
  
  public void setAddress(Address address)
  {
    this.address = address;
  }
  
  public void setDeviceType(String deviceType)
  {
    this.deviceType = deviceType;
  }
  
  public void setLocationType(int locationType)
  {
    this.locationType = locationType;
  }
  
  public String getDeviceId()
  {
    return this.deviceId;
  }
  
  public String getServiceType()
  {
    return this.serviceType;
  }
  
  public void setReportType(int reportType)
  {
    this.reportType = reportType;
  }
  
  public void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }
  
  public void setServiceType(String serviceType)
  {
    this.serviceType = serviceType;
  }

    /**
     * Unlike the fields above, these later fields are private and can only be reached through
     * their accessors.
     */
    private String posType;

    public String getPosType() {
        return this.posType;
    }
    private String operResult;

    public String getOperResult() {
        return this.operResult;
    }
    private String eventType;

    public String getEventType() {
        return this.eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setPosType(String posType) {
        this.posType = posType;
    }

    public void setOperResult(String operResult) {
        this.operResult = operResult;
    }
}
