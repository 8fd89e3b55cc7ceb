/*
 * Holds the values for a ride-code unregister call: card, operator and service identifiers, a
 * flag, an unregister type, a ride code, an order id and a card number. Each field has a plain
 * getter and setter and nothing is validated, so fields left unset stay null.
 */
package com.huawei.nfc.carrera.server.card.request;

public class RideCodeUnregisterRequest
  extends CardServerBaseRequest
{
    private String unregisterType;
    private String rideCode;
    private String orderId;
    private String cardNumber;
  /**
   * Public string codes "1" and "2". Nothing in this class assigns them to a field, so a caller
   * has to pass them in itself through a setter.
   */
  public static final String SINGLE_UNREGISTER = "1";
  public static final String USER_UNREGISTER = "2";
  private String cardId;
  private String flag;
  private String opId;
  private String serviceId;
  
  public RideCodeUnregisterRequest() {}
  
  public String getCardId()
  {
    return this.cardId;
  }
  
  public String getFlag()
  {
    return this.flag;
  }
  
  public String getOpId()
  {
    return this.opId;
  }
  
  public String getServiceId()
  {
    return this.serviceId;
  }
  
  public void setCardId(String paramString)
  {
    this.cardId = paramString;
  }
  
  public void setFlag(String paramString)
  {
    this.flag = paramString;
  }
  
  public void setOpId(String paramString)
  {
    this.opId = paramString;
  }
  
  public void setServiceId(String paramString)
  {
    this.serviceId = paramString;
  }

    public String getUnregisterType() {
        return unregisterType;
    }

    public void setUnregisterType(String unregisterType) {
        this.unregisterType = unregisterType;
    }

    public String getRideCode() {
        return rideCode;
    }

    public void setRideCode(String rideCode) {
        this.rideCode = rideCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
