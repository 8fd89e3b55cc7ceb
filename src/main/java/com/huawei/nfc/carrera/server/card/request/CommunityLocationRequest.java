/*
 * Reports a device's location to the card server as an Address, a device id and an event type.
 */
package com.huawei.nfc.carrera.server.card.request;

import com.huawei.wallet.card.Address;

public class CommunityLocationRequest
  extends CardServerBaseRequest
{
  /**
   * Held by reference; the Address object passed in is not copied.
   */
  public Address address;
  public String deviceId;
  
  public Address getAddress()
  {
    return this.address;
  }
  
  public String getDeviceId()
  {
    return this.deviceId;
  }
  
  public void setAddress(Address address)
  {
    this.address = address;
  }
  
  public void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }

    private String eventType;

    public String getEventType() {
        return this.eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
