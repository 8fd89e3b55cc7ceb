/*
 * Carries reference ids and a ride code for a ride-code update call.
 */
package com.huawei.nfc.carrera.server.card.request;

public class RideCodeUpdateRequest
  extends CardServerBaseRequest
{
    private String rideCode;
  private String referenceIds;
  
  public RideCodeUpdateRequest() {}
  
  /**
   * This constructor fills only referenceIds; rideCode stays null until setRideCode is called.
   */
  public RideCodeUpdateRequest(String paramString)
  {
    this.referenceIds = paramString;
  }
  
  public String getReferenceIds()
  {
    return this.referenceIds;
  }
  
  public void setReferenceIds(String paramString)
  {
    this.referenceIds = paramString;
  }

    public String getRideCode() {
        return rideCode;
    }

    public void setRideCode(String rideCode) {
        this.rideCode = rideCode;
    }
}
